/*
 * A multipurpose callback whose int type and two untyped slots, primary and secondary, are read
 * differently by each interface method. The methods cast the slots to the types they expect, so
 * the constructor used must store matching objects. As an insets listener it applies a copy of a
 * saved padding state. As an interstitial ad listener it forwards events to an engine only while
 * that engine's current ad is still the stored ad. As a future callback, type 9 drives camera
 * configuration state, and other types release a surface pair. toString formats two bounds for
 * type 13.
 */
package app.misc.support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.core.impl.K_2;
import androidx.camera.core.impl.L_2;
import androidx.camera.core.impl.s0;
import androidx.camera.core.impl.v0_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import camera.Camera2Impl;
import camera.CameraDeviceHolder;
import camera.CameraInternalState;
import camera.SurfaceCloseTask;

import com.google.firebase.messaging.n_2;

import app.content.BundleUtils;
import executors.Executor2;
import futures.FutureCallback;
import graphics.Bounds;
import app.helpers.Callback;
import interstitial.AdEvent;
import interstitial.AdListener2;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.CancellationException;

import logging.AdLogger;

import media.AdResult;

import mediation.Ad;

import padding.InitialPaddingState;
import padding.InsetsApplier;

import ad.parser.AdActionHandler;
import ad.parser.AdNetworkResponse;
import ad.parser.InterstitialAdEngine;
import ad.parser.NoAdResult;
import ad.parser.StatisticsSender;

import app.util2.DivUtils;

import viewcompat.OnApplyWindowInsetsListener;
import viewcompat.WindowInsets;

public final class AppRow implements OnApplyWindowInsetsListener, FutureCallback, AdListener2 {
    /**
     * Only onFailure, onSuccess and toString branch on this; the other callbacks read the slots
     * without checking it.
     */
    public final int type;
    public Object primary;
    public Object secondary;

    public AppRow(int i) {
        this.type = i;
    }

    public AppRow(int i, Object obj, Object obj2) {
        this.type = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    public AppRow(ConstraintLayout constraintLayout, View view, ViewGroup viewGroup, int i) {
        this.type = i;
        this.primary = view;
        this.secondary = viewGroup;
    }

    /**
     * The order is reversed: the first object goes to secondary and the second to primary.
     */
    public AppRow(Object obj, Object obj2, boolean z, int i) {
        this.type = i;
        this.secondary = obj;
        this.primary = obj2;
    }

    /**
     * Type 14 keeps the private "odt_storage" shared preferences (mode 0) in primary and an n_2
     * built with 17 in secondary.
     */
    public AppRow(Context context) {
        this.type = 14;
        this.primary = context.getSharedPreferences("odt_storage", 0);
        this.secondary = new n_2(17);
    }

    /**
     * Type 11 starts with an empty HashMap in primary and keeps the handler in secondary.
     */
    public AppRow(Handler handler) {
        this.type = 11;
        this.primary = new HashMap<>();
        this.secondary = handler;
    }

    /**
     * Removes newline characters and the PEM public-key and certificate marker lines, then
     * Base64-decodes what remains with flag 2 (NO_WRAP). For example, "-----BEGIN PUBLIC
     * KEY-----\nABCD\n-----END PUBLIC KEY-----" becomes "ABCD", which decodes to a 3-byte stream.
     */
    public static ByteArrayInputStream decodePublicKey(String str) {
        String replace = str
                .replace("\\s+", "")
                .replace("\n", "")
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")
                .replace("-----BEGIN CERTIFICATE-----", "")
                .replace("-----END CERTIFICATE-----", "");
        return new ByteArrayInputStream(Base64.decode(replace, 2));
    }

    /**
     * Needs a Context in primary, which the type 14 constructor does not provide, since it stores
     * shared preferences there. It returns null only when the resource id is missing. On a read
     * error it logs the error and returns whatever text was read before the failure, possibly an
     * empty string.
     */
    public String readRawResource(int i) {
        InputStream openRawResource;
        try {
            openRawResource = ((Context) this.primary).getResources().openRawResource(i);
        } catch (Resources.NotFoundException e) {
            Log.e("CertLoader", "resource not found, certResId=" + i, e);
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            // Try-with-resources closes the reader, and the raw resource stream under it, whether
            // reading finishes or throws.
            try (Reader bufferedReader = new BufferedReader(new InputStreamReader(openRawResource, StandardCharsets.UTF_8))) {
                while (true) {
                    int read = bufferedReader.read();
                    if (read == -1) {
                        break;
                    }
                    sb.append((char) read);
                }
            }
        } catch (IOException e2) {
            Log.e("CertLoader", "", e2);
        }
        return sb.toString();
    }

    @Override // viewcompat.OnApplyWindowInsetsListener
    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        // Builds a fresh copy of the four saved padding values, so the stored state in secondary
        // is never handed to applyInsets itself.
        InitialPaddingState initialPaddingState = new InitialPaddingState();
        InitialPaddingState initialPaddingState2 = (InitialPaddingState) this.secondary;
        initialPaddingState.start = initialPaddingState2.start;
        initialPaddingState.top = initialPaddingState2.top;
        initialPaddingState.end = initialPaddingState2.end;
        initialPaddingState.bottom = initialPaddingState2.bottom;
        return ((InsetsApplier) this.primary).applyInsets(view, windowInsets, initialPaddingState);
    }

    @Override // interstitial.AdListener2
    public void onClick(AdEvent adEvent) {
        AdLogger.log(null, "MyTargetInterstitialAdAdapter: Ad clicked");
        AdActionHandler adActionHandler = (AdActionHandler) this.primary;
        InterstitialAdEngine interstitialAdEngine = (InterstitialAdEngine) adActionHandler.target;
        // This is a reference comparison, so events from an ad the engine has since replaced are
        // dropped.
        if (interstitialAdEngine.currentAd == ((Ad) this.secondary)) {
            Context contextJ = interstitialAdEngine.getContext();
            if (contextJ != null) {
                // Statistics are skipped when the engine has no context, but the clicked
                // notification below is still sent.
                StatisticsSender.send(
                        ((AdNetworkResponse) adActionHandler.payload).statistics, "click", 3, contextJ);
            }
            interstitialAdEngine.listener.notifyClicked();
        }
    }

    @Override // interstitial.AdListener2
    public void onDismiss(AdEvent adEvent) {
        AdLogger.log(null, "MyTargetInterstitialAdAdapter: Ad dismissed");
        InterstitialAdEngine interstitialAdEngine =
                (InterstitialAdEngine) ((AdActionHandler) this.primary).target;
        // Dismissal sends no statistics; it only notifies the listener when the ad is still
        // current.
        if (interstitialAdEngine.currentAd == ((Ad) this.secondary)) {
            interstitialAdEngine.listener.notifyDismissed();
        }
    }

    @Override // interstitial.AdListener2
    public void onDisplay(AdEvent adEvent) {
        AdLogger.log(null, "MyTargetInterstitialAdAdapter: Ad displayed");
        AdActionHandler adActionHandler = (AdActionHandler) this.primary;
        InterstitialAdEngine interstitialAdEngine = (InterstitialAdEngine) adActionHandler.target;
        if (interstitialAdEngine.currentAd == ((Ad) this.secondary)) {
            Context contextJ = interstitialAdEngine.getContext();
            if (contextJ != null) {
                // Same pattern as onClick, but it sends "show" with code 2 before notifying that
                // the ad was displayed.
                StatisticsSender.send(
                        ((AdNetworkResponse) adActionHandler.payload).statistics, "show", 2, contextJ);
            }
            interstitialAdEngine.listener.notifyDisplayed();
        }
    }

    @Override // interstitial.AdListener2
    public void onFailedToShow(AdEvent adEvent) {
        AdLogger.log(null, "MyTargetInterstitialAdAdapter: On failed to show");
        InterstitialAdEngine interstitialAdEngine =
                (InterstitialAdEngine) ((AdActionHandler) this.primary).target;
        if (interstitialAdEngine.currentAd == ((Ad) this.secondary)) {
            interstitialAdEngine.listener.notifyFailedToShow();
        }
    }

    @Override // futures.FutureCallback
    public void onFailure(Throwable th) {
        // Type 9 handles a failed camera configuration. Any other type treats a failure as
        // impossible and rethrows it wrapped in IllegalStateException.
        switch (this.type) {
            case 9:
                // There are three cases. A K_2 failure posts a surface-closed task for the
                // matching attached configuration. A cancellation is only debug-logged. Any other
                // error is reported on an OPENED camera, logged, and may reset the session.
                if (!(th instanceof K_2)) {
                    if (th instanceof CancellationException) {
                        ((Camera2Impl) this.secondary)
                                .debugLog("Unable to configure camera cancelled", (Throwable) null);
                    } else {
                        Camera2Impl camera2Impl = (Camera2Impl) this.secondary;
                        if (camera2Impl.state == CameraInternalState.OPENED) {
                            // The error is attached while the camera stays in OPENED; Callback(4,
                            // th) carries the throwable along.
                            camera2Impl.setStateWithError(
                                    CameraInternalState.OPENED,
                                    new Callback(4, th),
                                    true);
                        }
                        BundleUtils.logError(
                                "Camera2CameraImpl",
                                "Unable to configure camera " + ((Camera2Impl) this.secondary),
                                th);
                        Camera2Impl camera2Impl2 = (Camera2Impl) this.secondary;
                        // The session is reset only if the camera still uses the device holder
                        // captured in primary, so a late failure from an earlier device leaves a
                        // newer session alone.
                        if (camera2Impl2.deviceHolder == ((CameraDeviceHolder) this.primary)) {
                            camera2Impl2.resetSession();
                        }
                    }
                    break;
                } else {
                    // Find the configuration owning the closed surface and report it on the main thread.
                    Camera2Impl camera2Impl3 = (Camera2Impl) this.secondary;
                    // The first attached configuration whose b() collection contains this value is
                    // chosen; later matches are ignored.
                    L_2 errorCode = ((K_2) th).b;
                    v0_2 surfaceConfiguration = null;
                    for (v0_2 surfaceConfiguration2 : (Collection<v0_2>) camera2Impl3.attachState.getAttachedConfigs()) {
                        if (surfaceConfiguration2.b().contains(errorCode)) {
                            surfaceConfiguration = surfaceConfiguration2;
                            break;
                        }
                    }
                    // If no configuration matches, or the matched one has no f surface, nothing is
                    // posted and the callback just ends.
                    if (surfaceConfiguration != null) {
                        Camera2Impl camera2Impl4 = (Camera2Impl) this.secondary;
                        Executor2 mainHandlerInstance = DivUtils.getMainHandlerInstance();
                        s0 deferrableSurface = surfaceConfiguration.f;
                        if (deferrableSurface != null) {
                            camera2Impl4.debugLog("Posting surface closed", new Throwable());
                            // The close task runs on the main-thread executor rather than on the
                            // thread that delivered the failure.
                            mainHandlerInstance.execute(new SurfaceCloseTask(3, deferrableSurface, surfaceConfiguration));
                            break;
                        }
                    }
                }
                break;
            default:
                throw new IllegalStateException("Future should never fail. Did it get completed by GC?", th);
        }
    }

    @Override // interstitial.AdListener2
    public void onLoad(AdEvent adEvent) {
        AdLogger.log(null, "MyTargetInterstitialAdAdapter: Ad loaded");
        AdActionHandler adActionHandler = (AdActionHandler) this.primary;
        InterstitialAdEngine interstitialAdEngine = (InterstitialAdEngine) adActionHandler.target;
        // On load, the engine records this network's response as loaded and then forwards onLoad
        // to the outer event's own listener, if one is set.
        if (interstitialAdEngine.currentAd == ((Ad) this.secondary)) {
            AdNetworkResponse adNetworkResponse = (AdNetworkResponse) adActionHandler.payload;
            AdLogger.log(null,
                    "MediationInterstitialAdEngine$AdapterListener: Data from " + adNetworkResponse.networkName + " ad network loaded successfully");
            interstitialAdEngine.onNetworkLoaded(adNetworkResponse, true);
            AdEvent event = (AdEvent) interstitialAdEngine.listener.ad;
            AdListener2 adListener2 = event.listener;
            if (adListener2 != null) {
                adListener2.onLoad(event);
            }
        }
    }

    @Override // interstitial.AdListener2
    public void onNoAd(AdResult adResult, AdEvent adEvent) {
        // Unlike the other ad callbacks, this one does not check currentAd; the no-data handling
        // is left to AdActionHandler.onInterstitialNoData.
        AdLogger.log(null, "MyTargetInterstitialAdAdapter: No ad ("
                + ((NoAdResult) adResult).message
                + ")");
        ((AdActionHandler) this.primary).onInterstitialNoData(adResult, (Ad) this.secondary);
    }

    @Override // futures.FutureCallback
    public void onSuccess(Object obj) {
        // The future's value is not used; the cast only fixes its type as Void.
        Void result = (Void) obj;
        switch (this.type) {
            case 9:
                Camera2Impl camera2Impl = (Camera2Impl) this.secondary;
                // A successful configuration moves the camera to CONFIGURED only while it is still
                // OPENED and configState.mode is 2; otherwise the state is left unchanged.
                if (camera2Impl.configState.mode == 2 && camera2Impl.state == CameraInternalState.OPENED) {
                    ((Camera2Impl) this.secondary).setState(CameraInternalState.CONFIGURED);
                }
                break;
            default:
                ((Surface) this.primary).release();
                ((SurfaceTexture) this.secondary).release();
                break;
        }
    }

    @Override // interstitial.AdListener2
    public void onVideoCompleted(AdEvent adEvent) {
        AdLogger.log(null, "MyTargetInterstitialAdAdapter: Video completed");
        AdActionHandler adActionHandler = (AdActionHandler) this.primary;
        InterstitialAdEngine interstitialAdEngine = (InterstitialAdEngine) adActionHandler.target;
        if (interstitialAdEngine.currentAd == ((Ad) this.secondary)) {
            // The order here is the reverse of onClick: the listener is notified first, then
            // "reward" statistics are sent with code -1.
            interstitialAdEngine.listener.notifyVideoCompleted();
            Context contextJ = interstitialAdEngine.getContext();
            if (contextJ != null) {
                StatisticsSender.send(
                        ((AdNetworkResponse) adActionHandler.payload).statistics, "reward", -1, contextJ);
            }
        }
    }

    @Override // java.lang.Object
    public String toString() {
        switch (this.type) {
            case 13:
                // For example, type 13 prints "Bounds{lower=" + primary + " upper=" + secondary +
                // "}".
                return "Bounds{lower=" + ((Bounds) this.primary) + " upper=" + ((Bounds) this.secondary) + "}";
            default:
                return super.toString();
        }
    }
}
