/*
 * Packs many small deferred actions into a single Runnable: the constructor stores a kind selector
 * and three untyped references, and run() casts them to the types that kind expects and performs
 * that one action. Kinds 0 to 10 forward to calls on SDK classes, and 11 to 13 and 18 deliver
 * callbacks to listeners. Kinds 14 to 16 do network work (checking stat URLs, uploading ad
 * context, resolving a URL), 17 starts an ad load, 19 records a timing snapshot, 20 registers a
 * camera capture callback and 21 starts a camera focus-and-metering action. Every other value
 * forwards a surface-prepared event. Nothing is kept between runs beyond the objects passed in;
 * shared state lives in those objects, such as the loader's pending listener, the collector's
 * snapshot and the focus controller's completer, listener and scheduled futures.
 */
package app.tasks2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64OutputStream;
import android.util.Rational;
import android.view.Surface;
import android.view.ViewGroup;

import androidx.camera.core.impl.a0_2;

import adinfo.AdContentInfo;
import app.ads2.AdEventHandler;
import app.helpers.CaptureRequestBuilder;
import app.helpers.FocusMeteringRequest;
import app.session.LineAlignment;
import app.session.PreviewController;
import app.util.HttpResponse;
import app.util2.AppUtils;

import ad.parser.AdActionHandler;
import ad.parser.AdLoadParams;
import ad.parser.AdLoader;
import ad.parser.AdResponse;
import ad.parser.AdResultListener;
import ad.parser.DiagnosticsReporter;
import ad.parser.ErrorCode;
import ad.parser.ErrorReporter;
import ad.parser.MetricsCollector;
import ad.parser.PayloadRequest;
import ad.parser.SdkRegistry;
import ad.parser.StatEntry;
import ad.parser.StatUrls;
import ad.parser.UiThread;
import ad.parser.UrlRequest;

import callbacks.CaptureCallbackRegistry;
import camera2.RequestOptions;
import cameracontrol.CameraControlCore;
import cameracontrol.CropRegionSource;
import cameracontrol.FocusMeteringController;
import cameracontrol.FocusResultListener;
import cameracontrol.FocusTimeoutTask;
import cameracontrol.NoOpCaptureCallback;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.media.Mc_2;
import com.inmobi.media.Nd_2;
import com.inmobi.media.Pc;
import com.inmobi.media.Q0_2;
import com.inmobi.media.Q5_2;
import com.inmobi.media.Ya_2;
import com.inmobi.media.d8_2;
import com.inmobi.media.i2_2;
import com.inmobi.media.ic_2;
import com.inmobi.media.j8;
import com.inmobi.media.mc_2;
import com.inmobi.media.o2_2;
import com.inmobi.media.x2_2;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;

import disclaimer.DisclaimerInfo;
import errors.CameraOperationCancelledException;
import futures.ResultCompleter;
import interstitial.AdState;
import interstitial.InterstitialContentCallback;
import interstitial.InterstitialListener;

import io.appmetrica.analytics.AppMetricaConfig;
import io.appmetrica.analytics.AppMetricaLibraryAdapterConfig;
import io.appmetrica.analytics.impl.D0_2;
import io.appmetrica.analytics.impl.m1_2;
import io.appmetrica.analytics.impl.w0_2;
import io.appmetrica.analytics.plugins.PluginErrorDetails;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.zip.DeflaterOutputStream;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import logging.ErrorLogger;
import metrics.TimingSnapshot;

import org.json.JSONException;
import org.json.JSONObject;

import playback.PlaybackEvent;
import playback.PlaybackItem;
import playback.PlaybackListener;
import queue.PendingEvent;
import runnables.TripleArgCallback;
import sessions.SessionStateCallbackAdapter;

public final class MultiTaskRunnable2 implements Runnable {
    /**
     * Second argument; its type depends on kind, for example the JSONObject of ids for kind 1, the
     * ErrorReporter for kind 14 and the AdContentInfo for kind 15.
     */
    public final Object argOne;
    /**
     * Third argument; for kinds 14 and 15 it is the Context used for requests, and for kind 16 the
     * DiagnosticsReporter.
     */
    public final Object argTwo;
    /**
     * Receiver or first argument of the selected action; for kinds 5 and 15 it is a String, and
     * for kind 14 an ArrayList of StatEntry.
     */
    public final Object target;
    /**
     * Selects the branch in run(); values 0 to 21 each have their own case, and anything else goes
     * to the default surface-prepared branch.
     */
    public final int kind;

    public MultiTaskRunnable2(int kind, Object target, Object argOne, Object argTwo) {
        this.kind = kind;
        this.target = target;
        this.argOne = argOne;
        this.argTwo = argTwo;
    }

    @Override

    public final void run() {
        // Each case casts target, argOne and argTwo to the types its action needs, so pairing a
        // kind with objects of other types fails with ClassCastException when run() executes, not
        // at construction.
        switch (this.kind) {
            case 0:
                Mc_2 mc = (Mc_2) this.argOne;
                InMobiAdRequestStatus inMobiAdRequestStatus = (InMobiAdRequestStatus) this.argTwo;
                Mc_2.a((Q0_2) this.target, mc, inMobiAdRequestStatus);
                return;
            case 1:
                JSONObject idsJson = (JSONObject) this.argOne;
                Error error = (Error) this.argTwo;
                Pc.b((InMobiUnifiedIdInterface) this.target, idsJson, error);
                return;
            case 2:
                kotlin.jvm.functions.Function0 function0 = (Function0) this.argOne;
                Function1 function1 = (Function1) this.argTwo;
                Q0_2.a((Q0_2) this.target, function0, function1);
                return;
            case 3:
                Ya_2 ya = (Ya_2) this.argOne;
                Context context = (Context) this.argTwo;
                Q5_2.a((Q5_2) this.target, ya, context);
                return;
            case 4:
                j8 j8Value = (j8) this.argOne;
                ViewGroup viewGroup = (ViewGroup) this.argTwo;
                d8_2.a((d8_2) this.target, j8Value, viewGroup);
                return;
            case 5:
                ic_2.c((String) this.target, (Map) this.argOne, (mc_2) this.argTwo);
                return;
            case 6:
                o2_2.a((i2_2) this.target, (o2_2) this.argOne, (Handler) this.argTwo);
                return;
            case 7:
                x2_2.a((x2_2) this.target, (ViewGroup) this.argOne, (Nd_2) this.argTwo);
                return;
            case 8:
                D0_2.a((D0_2) this.target, (PluginErrorDetails) this.argOne, (String) this.argTwo);
                return;
            // Kind 9 is the only case from 0 to 10 that calls an instance method, on target
            // itself, instead of a static one.
            case 9:
                ((m1_2) this.target).b((Context) this.argOne, (AppMetricaConfig) this.argTwo);
                return;
            case 10:
                w0_2.a((w0_2) this.target, (Context) this.argOne, (AppMetricaLibraryAdapterConfig) this.argTwo);
                return;
            case 11:
                PreviewController previewController = (PreviewController) this.target;
                ((LineAlignment) this.argOne).onError(previewController.requestId, previewController.value, (Exception) this.argTwo);
                return;
            case 12:
                PendingEvent pendingEvent = (PendingEvent) this.target;
                ((PlaybackListener) this.argOne).onEvent(pendingEvent.index, (PlaybackItem) pendingEvent.item, (PlaybackEvent) this.argTwo);
                return;
            case 13:
                Activity activity = (Activity) this.target;
                // AdState.interstitialAd is a shared static field; when it is null nothing is
                // shown and no callback is set.
                if (AdState.interstitialAd != null) {
                    AdState.interstitialAd.show(activity);
                }
                // The field is read again after show() rather than cached, so the content callback
                // is installed only if an ad is still present then. That callback gets the
                // activity, the String in argTwo and the InterstitialListener in argOne.
                if (AdState.interstitialAd != null) {
                    AdState.interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback(activity, (String) this.argTwo, (InterstitialListener) this.argOne));
                    return;
                }
                return;
            case 14:
                // Reports stat URLs that are invalid or did not answer with HTTP 200.
                UrlRequest urlRequest = new UrlRequest();
                Iterator it = ((ArrayList) this.target).iterator();
                while (it.hasNext()) {
                    StatEntry statEntry = (StatEntry) it.next();
                    StatUrls.validate(statEntry);
                    String validUrl = StatUrls.getValidUrl(statEntry.statUrl, statEntry.needDecode);
                    String statType = statEntry.statType;
                    // A null URL produces report(0, 9000, ...) with a message such as "getValidUrl
                    // is null for statType=click, needDecode=true, statUrl=...", and no request is
                    // made for that entry.
                    if (validUrl == null) {
                        StringBuilder sb = new StringBuilder("getValidUrl is null for statType=");
                        sb.append(statType);
                        sb.append(", needDecode=");
                        boolean needDecode = statEntry.needDecode;
                        sb.append(needDecode);
                        sb.append(", statUrl=");
                        sb.append(statEntry.statUrl);
                        ((ErrorReporter) this.argOne).report(0, 9000, sb.toString());
                    } else {
                        // The request uses the application context of the Context in argTwo.
                        HttpResponse response = urlRequest.execute(((Context) this.argTwo).getApplicationContext(), validUrl, null, null);
                        int code = response.code;
                        // Only exactly 200 counts as success; a 204 or 302, for example, is
                        // reported as "responseCode=204, statType=..., needDecode=...,
                        // statUrl=..." with the same 0 and 9000 arguments as the null-URL case.
                        if (code != 200) {
                            final ErrorReporter reporter = (ErrorReporter) this.argOne;
                            int responseCode = response.code;
                            boolean needDecode = statEntry.needDecode;
                            final StringBuilder stringBuilder = new StringBuilder("responseCode=");
                            stringBuilder.append(responseCode);
                            stringBuilder.append(", statType=");
                            stringBuilder.append(statType);
                            stringBuilder.append(", needDecode=");
                            stringBuilder.append(needDecode);
                            stringBuilder.append(", statUrl=");
                            stringBuilder.append(statEntry.statUrl);
                            reporter.report(0, 9000, stringBuilder.toString());
                        }
                    }
                }
                return;
            case 15:
                String network = (String) this.target;
                Context appContext = (Context) this.argTwo;
                AdContentInfo adInfo = (AdContentInfo) this.argOne;
                // All AdContentInfo fields are read up front; a JSONException anywhere while
                // building leaves payload null, and then nothing is sent.
                String navigationType = adInfo.navigationType;
                String storeType = adInfo.storeType;
                String title = adInfo.title;
                String ctaText = adInfo.ctaText;
                String domain = adInfo.domain;
                String ageRestrictions = adInfo.ageRestrictions;
                String disclaimer = adInfo.disclaimer;
                String description = adInfo.description;
                String payload = null;
                try {
                    JSONObject contextJson = new JSONObject();
                    // instance_id, network and navigationType are written with put(), so
                    // JSONObject drops a key whose value is null, while the other text fields go
                    // through AppUtils.putIfPresent.
                    contextJson.put("instance_id", SdkRegistry.shared.identity.getInstanceId(appContext));
                    contextJson.put("network", network);
                    contextJson.put("navigationType", navigationType);
                    AppUtils.putIfPresent(contextJson, "storeType", storeType);
                    AppUtils.putIfPresent(contextJson, "title", title);
                    AppUtils.putIfPresent(contextJson, "ctaText", ctaText);
                    AppUtils.putIfPresent(contextJson, "domain", domain);
                    AppUtils.putIfPresent(contextJson, "ageRestrictions", ageRestrictions);
                    AppUtils.putIfPresent(contextJson, "disclaimer", disclaimer);
                    DisclaimerInfo disclaimerInfo = adInfo.disclaimerInfo;
                    // disclaimerInfo is nested as its own object holding disclaimerType and
                    // disclaimerText, and is left out when null.
                    if (disclaimerInfo != null) {
                        JSONObject disclaimerJson = new JSONObject();
                        disclaimerJson.put("disclaimerType", disclaimerInfo.type);
                        disclaimerJson.put("disclaimerText", disclaimerInfo.text);
                        contextJson.put("disclaimerInfo", disclaimerJson);
                    }
                    float rating = adInfo.rating;
                    // Numbers are sent as strings and only when positive: a rating of 4.5 becomes
                    // "4.5" and 120 votes become "120", while 0 or negative values leave the key
                    // out.
                    if (rating > 0.0f) {
                        contextJson.put("rating", String.valueOf(rating));
                    }
                    int votes = adInfo.votes;
                    if (votes > 0) {
                        contextJson.put("votes", String.valueOf(votes));
                    }
                    AppUtils.putIfPresent(contextJson, "description", description);
                    // hasVideo is added only as the string "true"; a false flag leaves the key
                    // out.
                    if (adInfo.hasVideo) {
                        contextJson.put("hasVideo", "true");
                    }
                    payload = contextJson.toString();
                } catch (JSONException unused) {
                }
                if (payload != null) {
                    PayloadRequest payloadRequest = new PayloadRequest();
                    // The JSON is deflated and Base64-encoded before it is sent.
                    String token = "";
                    try {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        try {
                            // Bytes pass through the deflater first and then the Base64 encoder
                            // into the byte array, so the result is Base64 text of the compressed
                            // JSON.
                            final DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(new Base64OutputStream(byteArrayOutputStream, 2));
                            try {
                                // getBytes() uses the platform default charset.
                                deflaterOutputStream.write(payload.getBytes());
                                deflaterOutputStream.close();
                                // The array is read only after the first close(), which finishes
                                // the deflater and closes the Base64 stream so its final bytes are
                                // written; reading earlier could return incomplete output.
                                token = byteArrayOutputStream.toString();
                                deflaterOutputStream.close();
                                byteArrayOutputStream.close();
                            } catch (final Throwable writeError) {
                                try {
                                    deflaterOutputStream.close();
                                } catch (final Throwable closeError) {
                                    writeError.addSuppressed(closeError);
                                }
                                throw writeError;
                            }
                        } catch (final Throwable streamError) {
                            try {
                                byteArrayOutputStream.close();
                            } catch (final Throwable closeError) {
                                streamError.addSuppressed(closeError);
                            }
                            throw streamError;
                        }
                    } catch (final Throwable encodeError) {
                        ErrorLogger.logFailure(encodeError, new StringBuilder("EncryptionUtils: Cannot obtain bidder token - "), null);
                        token = "";
                    }
                    // The upload uses the Context from argTwo and passes the encoded token.
                    payloadRequest.execute(appContext, "https://ad.mail.ru/mobile/adcontext", token, null);
                    return;
                }
                return;
            case 16:
                AdActionHandler adActionHandler = (AdActionHandler) this.target;
                UrlRequest resolveRequest = new UrlRequest();
                String url = (String) adActionHandler.url;
                // The URL is fetched with the Context in argOne, and the response body is taken as
                // the resolved URL.
                HttpResponse resolveResponse = resolveRequest.execute((Context) this.argOne, url, null, null);
                String resolvedUrl = (String) resolveResponse.body;
                // A null or empty body is reported through argTwo with report(3, 1, 7004, ...),
                // for example "resolvedUrl is empty, url=..., responseCode=404", but processing
                // continues.
                if (TextUtils.isEmpty(resolvedUrl)) {
                    StringBuilder message = new StringBuilder("resolvedUrl is empty, url=");
                    message.append(url);
                    message.append(", responseCode=");
                    message.append(resolveResponse.code);
                    ((DiagnosticsReporter) this.argTwo).report(3, 1, 7004, message.toString());
                }
                // The result goes to the UI thread only when the handler has a callback, and it
                // goes even if resolvedUrl is empty; DualArgRunnable kind 23 receives the handler
                // and the resolved value.
                if (((androidx.fragment.app.e_2) adActionHandler.callback) != null) {
                    UiThread.post(new DualArgRunnable(23, adActionHandler, resolvedUrl));
                    return;
                }
                return;
            case 17:
                AdLoader adLoader = (AdLoader) this.target;
                // getClass() serves only as a null check, throwing NullPointerException before
                // load() if the loader is null.
                adLoader.getClass();
                AdLoadParams loadParams = (AdLoadParams) this.argOne;
                Context loadContext = (Context) this.argTwo;
                // The completion callback is built with kind 18 and the same loader, params and
                // context.
                adLoader.load(loadParams, loadContext, new TripleArgCallback(18, adLoader, loadParams, loadContext));
                return;
            case 18:
                AdLoader pendingLoader = (AdLoader) this.target;
                AdResultListener resultListener = (AdResultListener) pendingLoader.pendingListener;
                // The pending listener receives at most one result per assignment, because it is
                // cleared right after onResult and a later delivery to the same loader finds null
                // and does nothing; if onResult throws, the listener stays set.
                if (resultListener != null) {
                    resultListener.onResult((AdResponse) this.argOne, (ErrorCode) this.argTwo);
                    pendingLoader.pendingListener = null;
                    return;
                }
                return;
            case 19:
                MetricsCollector metricsCollector = (MetricsCollector) this.target;
                AdEventHandler adEventHandler = (AdEventHandler) this.argOne;
                // The getClass() calls on both objects only throw NullPointerException if either
                // one is null.
                metricsCollector.getClass();
                // The elapsed value is the uptime difference between this reading and the one
                // taken after the monitor on metricsCollector is acquired, so any wait for that
                // lock is included; readings of 1000 and 1003 give a snapshot value of 3.
                long uptimeMillis = SystemClock.uptimeMillis();
                adEventHandler.getClass();
                // Writing the snapshot under the collector's monitor orders it with other code
                // that synchronizes on the same object; each run replaces the snapshot with a new
                // one holding an empty map and the value 7.
                synchronized (metricsCollector) {
                    long uptimeMillis2 = SystemClock.uptimeMillis();
                    metricsCollector.snapshot = new TimingSnapshot(new HashMap(), uptimeMillis2 - uptimeMillis, 7);
                }
                return;
            case 20:
                CameraControlCore cameraControlCore = (CameraControlCore) this.target;
                // The callback goes into a HashSet and its executor into an ArrayMap keyed by that
                // callback; registering the same callback again keeps one set entry and replaces
                // its executor.
                CaptureCallbackRegistry callbackRegistry = cameraControlCore.captureCallbacks;
                ((HashSet) callbackRegistry.callbacks).add((androidx.camera.core.impl.j_2) this.argTwo);
                ((ArrayMap) callbackRegistry.executors).put((androidx.camera.core.impl.j_2) this.argTwo, (Executor) this.argOne);
                return;
            case 21:
                FocusMeteringController focusController = (FocusMeteringController) this.target;
                ResultCompleter completer = (ResultCompleter) this.argOne;
                FocusMeteringRequest focusMeteringRequest = (FocusMeteringRequest) this.argTwo;
                // An inactive controller fails the completer at once with
                // CameraOperationCancelledException and changes no state.
                if (!focusController.active) {
                    completer.fail(new CameraOperationCancelledException("Camera is not active."));
                    return;
                }
                // cropRegion is passed to each rectangle computation. The aspect ratio comes from
                // the preview when known and otherwise from the crop region itself, so a 4000x3000
                // region gives 4000/3000.
                Rect cropRegion = ((CropRegionSource) focusController.cameraControl.zoomControl.zoomImpl).getCropRegion();
                Rational rational;
                if (focusController.previewAspectRatio != null) {
                    rational = focusController.previewAspectRatio;
                } else {
                    Rect fullRegion = ((CropRegionSource) focusController.cameraControl.zoomControl.zoomImpl).getCropRegion();
                    rational = new Rational(fullRegion.width(), fullRegion.height());
                }
                // Each of AF, AE and AWB is limited by the camera's reported maximum number of
                // regions, and a missing characteristic counts as 0.
                Integer afMaxRegions = (Integer) focusController.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
                List afRegions = focusController.getMeteringRectangles((List) focusMeteringRequest.afPoints, afMaxRegions == null ? 0 : afMaxRegions, rational, cropRegion, 1);
                Integer aeMaxRegions = (Integer) focusController.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
                List aeRegions = focusController.getMeteringRectangles((List) focusMeteringRequest.aePoints, aeMaxRegions == null ? 0 : aeMaxRegions, rational, cropRegion, 2);
                Integer awbMaxRegions = (Integer) focusController.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
                List awbRegions = focusController.getMeteringRectangles((List) focusMeteringRequest.awbPoints, awbMaxRegions == null ? 0 : awbMaxRegions, rational, cropRegion, 4);
                // The request is rejected only when all three lists are empty; one non-empty list
                // is enough to continue.
                if (afRegions.isEmpty() && aeRegions.isEmpty() && awbRegions.isEmpty()) {
                    completer.fail(new IllegalArgumentException("None of the specified AF/AE/AWB MeteringPoints is supported on this camera."));
                    return;
                }
                // Before taking over, the previous action is torn down: its result listener is
                // removed, its completer is failed with a cancellation and its auto-cancel task is
                // cancelled.
                FocusResultListener previousListener = focusController.sessionUpdateListener;
                ((HashSet) focusController.cameraControl.sessionCallback.resultListeners).remove(previousListener);
                ResultCompleter previousCompleter = focusController.runningActionCompleter;
                if (previousCompleter != null) {
                    previousCompleter.fail(new CameraOperationCancelledException("Cancelled by another startFocusAndMetering()"));
                    focusController.runningActionCompleter = null;
                }
                ((HashSet) focusController.cameraControl.sessionCallback.resultListeners).remove(null);
                Future future = focusController.autoCancelHandle;
                if (future != null) {
                    future.cancel(true);
                    focusController.autoCancelHandle = null;
                }
                // From here the new completer is the running one, so a later call fails it the
                // same way.
                focusController.runningActionCompleter = completer;
                MeteringRectangle[] emptyRectangles = FocusMeteringController.EMPTY_RECTANGLES;
                MeteringRectangle[] afRectangles = (MeteringRectangle[]) afRegions.toArray(emptyRectangles);
                MeteringRectangle[] aeRectangles = (MeteringRectangle[]) aeRegions.toArray(emptyRectangles);
                MeteringRectangle[] awbRectangles = (MeteringRectangle[]) awbRegions.toArray(emptyRectangles);
                // Listener removal and future cancellation repeat here, and this pass also cancels
                // the pending auto-focus timeout.
                FocusResultListener currentListener = focusController.sessionUpdateListener;
                CameraControlCore cameraControl = focusController.cameraControl;
                ((HashSet) cameraControl.sessionCallback.resultListeners).remove(currentListener);
                Future future2 = focusController.autoCancelHandle;
                if (future2 != null) {
                    future2.cancel(true);
                    focusController.autoCancelHandle = null;
                }
                Future future3 = focusController.autoFocusTimeoutHandle;
                if (future3 != null) {
                    future3.cancel(true);
                    focusController.autoFocusTimeoutHandle = null;
                }
                // The new rectangles are stored on the controller before updateSessionConfig() is
                // called, and the id that call returns is later given to the result listener.
                focusController.afRects = afRectangles;
                focusController.aeRects = aeRectangles;
                focusController.awbRects = awbRectangles;
                long sessionUpdateId;
                // With AF regions the controller enters AF auto mode with focus not yet completed;
                // without them focus counts as completed at once and no trigger request is sent.
                if (afRectangles.length > 0) {
                    focusController.inAfAutoMode = true;
                    focusController.autoFocusCompleted = false;
                    sessionUpdateId = cameraControl.updateSessionConfig();
                    // The trigger request is submitted only if the controller is still active
                    // after the session update.
                    if (focusController.active) {
                        // Triggers auto focus with the supported auto-exposure mode.
                        CaptureRequestBuilder captureBuilder = new CaptureRequestBuilder();
                        captureBuilder.templateType = focusController.template;
                        captureBuilder.useRepeatingSurface = true;
                        a0_2 options = a0_2.k();
                        CaptureRequest.Key<Integer> afTriggerKey = CaptureRequest.CONTROL_AF_TRIGGER;
                        Integer afTriggerStart = 1;
                        options.r(RequestOptions.optionFor(afTriggerKey), afTriggerStart);
                        CaptureRequest.Key<Integer> aeModeKey = CaptureRequest.CONTROL_AE_MODE;
                        Integer aeMode = CameraControlCore.getSupportedAeMode(focusController.cameraControl.characteristics, 1);
                        // The AE mode is set with required high priority, using the mode the
                        // camera reports as supported for the requested value.
                        options.q(RequestOptions.optionFor(aeModeKey), androidx.camera.core.impl.H_2.HIGH_PRIORITY_REQUIRED, aeMode);
                        captureBuilder.addImplementationOptions(new RequestOptions(androidx.camera.core.impl.f0_2.i(options), 3));
                        captureBuilder.addCaptureCallback(new NoOpCaptureCallback());
                        focusController.cameraControl.submitCaptureRequests(Collections.singletonList(captureBuilder.build()));
                    }
                } else {
                    focusController.inAfAutoMode = false;
                    focusController.autoFocusCompleted = true;
                    sessionUpdateId = cameraControl.updateSessionConfig();
                }
                // The result count restarts at zero for each new action.
                focusController.resultCount = 0;
                // afAutoSupported is true only when the camera's supported AF mode for the
                // requested value equals that value.
                boolean afAutoSupported = cameraControl.getSupportedAfMode(1) == 1;
                FocusResultListener focusListener = new FocusResultListener(focusController, afAutoSupported, sessionUpdateId);
                focusController.sessionUpdateListener = focusListener;
                cameraControl.addCaptureResultListener(focusListener);
                // Each call takes a new id (a counter of 3 becomes 4) and passes it to both
                // timeout tasks.
                long timeoutId = focusController.focusTimeoutCounter + 1;
                focusController.focusTimeoutCounter = timeoutId;
                FocusTimeoutTask timeoutTask = new FocusTimeoutTask(focusController, timeoutId, 0);
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                // The auto-focus timeout is always scheduled for 5000 ms, whether or not AF
                // regions were given.
                focusController.autoFocusTimeoutHandle = focusController.scheduler.schedule(timeoutTask, (long) 5000, timeUnit);
                long autoCancelMillis = focusMeteringRequest.autoCancelDurationMillis;
                // Auto-cancel is scheduled only for a positive duration, such as 3000 ms from the
                // request; 0 or less leaves no auto-cancel task.
                if (autoCancelMillis > 0) {
                    focusController.autoCancelHandle = focusController.scheduler.schedule(new FocusTimeoutTask(focusController, timeoutId, 1), autoCancelMillis, timeUnit);
                    return;
                }
                return;
            default:
                ((SessionStateCallbackAdapter) this.target).callback.onSurfacePrepared((CameraCaptureSession) this.argOne, (Surface) this.argTwo);
                return;
        }
    }
}
