/*
 * Bundles an integer selector with two untyped objects so that one Runnable class can carry many
 * unrelated deferred actions. run() switches on the selector, and each branch casts target and
 * payload to the types it expects, so a mismatched pair fails with ClassCastException. Selectors 0
 * through 28 have their own branches, and any other value takes the default branch. The branches
 * cover media playback events, ad display and reporting, barcode scan results, transport uploads
 * and a device root check. Nothing is kept between runs; the few locals declared before the switch
 * are shared scratch values.
 */
package app.tasks2;

import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;

import app.ui.listeners2.BooleanCallback;

import transport.Transport;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;

import com.google.android.datatransport.Priority;

import exec.ExpandHandler;
import exec.RunGuard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.extractor.metadata.icy.IcyHeaders;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.inmobi.media.f5;
import com.inmobi.media.i2_2;
import com.inmobi.media.u2_2;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.unity3d.services.store.core.api.Store;

import analytics.CountersEvent;
import analytics.EventCollector;
import analytics.EventTime;

import adapters.DispatchEvent;
import adapters.DispatchTask;
import adapters.EventSource;
import adapters.ProxyAdapter;

import io.appmetrica.analytics.impl.D0_2;
import io.appmetrica.analytics.impl.Ib_2;
import io.appmetrica.analytics.plugins.PluginErrorDetails;

import app.session.SessionManager;
import app.session.SessionReference;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import scanner.CaptureController;
import scanner.FrameData;
import scanner.ScanResult;

import org.json.JSONArray;
import org.json.JSONObject;

import source.DurationSeekMap;
import source.PasswordFieldController;
import source.PeriodId;

import ad.parser.AdActionHandler;
import ad.parser.AdLoader2;
import ad.parser.BannerAd;
import ad.parser.BannerSettings;
import ad.parser.BannerWebViewState;
import ad.parser.DeviceInfoCollector;
import ad.parser.ExpandDialog;
import ad.parser.HtmlBannerAd;
import ad.parser.InitTask;
import ad.parser.LogRequest;
import ad.parser.MetricMessage;
import ad.parser.RichMediaBridge;
import ad.parser.TrackingRequest;
import ad.parser.UrlOpener;
import ad.parser.UrlResolver;

import app.callbacks.CallbackDispatcher;

import tracking.ActivityTracker;

import text.MailTextBuilder;

import ads.AdState;
import app.ads4.FullScreenCallback;

import app.archive.RendererRef;

import player.ComponentListener;
import player.IndexedEvent;
import player.PlayerImpl;
import player.RenderCounters;
import player.VideoSizeEvent;

import platform.BannerHolder;
import platform.SdkInfo;

import media.VideoDimensions;

import seeking.SeekMap;
import seeking.UnseekableSeekMap;

import loader.UriLoader;

import reports.ReportSender;

import imaging.RawImage;

import params.ParamsTask;

import messaging.MessageTask;

import mraid.MraidBridge;

import shared.LogMessage;
import shared.VideoEventDispatcher;

import sdk.SdkVersion;

import support.ControllerRef;
import support.Logger;

public final class MultiTaskRunnable implements Runnable
{
	/**
	 * Chooses the branch in run(); an unmatched value runs the default render-counters report.
	 */
	public final int kind;
	/**
	 * First argument of the chosen action, whose real type depends on kind, for example a
	 * ControllerRef for 12 or a FragmentActivity for 16 and 17.
	 */
	public final Object target;
	/**
	 * Second argument, cast per branch: a CountDownLatch for 11, a Context for 20, 22, 24 and 26,
	 * a HashMap for 14 and 27.
	 */
	public final Object payload;

	public MultiTaskRunnable(int kind, Object target, Object payload)
	{
		this.kind = kind;
		this.target = target;
		this.payload = payload;
	}

	@Override
	public final void run()
	{
		// Scratch locals shared across branches: imagePath stays null unless branch 12 saves a
		// frame, reader is used only by branch 27, index numbers byte segments in 12 and acts as
		// the live flag in 15, and defaultValue is the data type 15 uses when the source is not
		// live.
		String imagePath = null;
		BufferedReader reader = null;
		int index = 0;
		int defaultValue = 1;
		switch (this.kind)
		{
			// Branches 0, 3, 4, 5, 6, 10, 13, 14, 18 and 26 only cast their arguments and forward
			// them to a single call.
			case 0:
				u2_2.a((i2_2) this.target, (f5) this.payload);
				return;
			case 1:
			{
				ProxyAdapter adapter = (ProxyAdapter) this.target;
				RenderCounters event = (RenderCounters) this.payload;
				adapter.getClass();
				synchronized (event) {}
				ComponentListener listener = (ComponentListener) adapter.secondary;
				int sdkInt = SdkInfo.sdkInt;
				EventCollector collector = listener.player.eventCollector;
				// Reports an IndexedEvent(20) under event id 1013, stamped with the period the
				// collector's tracker marks as playing.
				collector.sendEvent(collector.createEventTime((PeriodId) collector.periodTracker.playingPeriod), 1013, new IndexedEvent(20));
				return;
			}
			case 2:
			{
				DispatchEvent event = (DispatchEvent) this.payload;
				// The dispatcher is reached through the renderer reference; a DispatchTask of kind
				// 2 carries the adapter and event over to the handler's thread.
				ProxyAdapter adapter = (ProxyAdapter) ((EventSource) ((RendererRef) this.target).renderer).dispatcher;
				Handler handler = (Handler) adapter.primary;
				// The primary slot holds an optional Handler; when none is set the event is
				// dropped instead of being delivered on the current thread.
				if (handler != null)
				{
					handler.post(new DispatchTask(adapter, event, 2));
				}
				return;
			}
			case 3:
				InMobiSdk.c((SdkInitializationListener) this.target, (String) this.payload);
				return;
			case 4:
				Store.a((Integer) this.target, (String) this.payload);
				return;
			case 5:
				D0_2.a((D0_2) this.target, (PluginErrorDetails) this.payload);
				return;
			case 6:
				Ib_2.a((Ib_2) this.target, (io.appmetrica.analytics.impl.S_2) this.payload);
				return;
			case 7:
			{
				RunGuard guard = (RunGuard) this.target;
				Runnable task = (Runnable) this.payload;
				guard.getClass();
				// release runs in finally, so the guard is freed even when the wrapped task
				// throws, while the exception still reaches the caller of run().
				try
				{
					task.run();
				}
				finally
				{
					guard.release();
				}
				return;
			}
			case 8:
			{
				SessionReference holder = (SessionReference) this.target;
				SessionManager manager = holder.manager;
				// No session is acquired when the manager has no outstanding prepare calls or the
				// reference was already released, so a late task cannot open a session for a
				// discarded holder.
				if (manager.prepareCount != 0 && !holder.released)
				{
					Looper looper = manager.playbackLooper;
					looper.getClass();
					holder.session = manager.acquireSession(looper, holder.eventDispatcher, (androidx.media3.common.b_2) this.payload, false);
					manager.references.add(holder);
				}
				return;
			}
			case 9:
			{
				UriLoader loader = (UriLoader) this.target;
				loader.loadPending = false;
				loader.load((Uri) this.payload);
				return;
			}
			case 10:
				LevelPlayNativeAd.e((LevelPlayNativeAd) this.target, (IronSourceError) this.payload);
				return;
			case 11:
			{
				ReportSender holder = (ReportSender) this.target;
				holder.getClass();
				try
				{
					Transport transport = holder.transport;
					// Asks for an upload at HIGHEST priority in this transport's context, with a
					// callback that ignores the outcome.
					Priority priority = Priority.HIGHEST;
					TransportContext transportContext = transport.context.withPriority(priority);
					TransportRuntime.getInstance().getUploader().upload(transportContext, 1, () -> {});
				}
				catch (Exception e)
				{
				}
				((CountDownLatch) this.payload).countDown();
				return;
			}
			case 12:
			{
				ScanResult result;
				Result decoded;
				CaptureController holder = (CaptureController) ((ControllerRef) this.target).controller;
				// Saving the image is optional; when returnBarcodeImage is false, imagePath stays
				// null and the intent carries no image path.
				boolean saveImage = holder.returnBarcodeImage;
				result = (ScanResult) this.payload;
				CaptureActivity activity = holder.activity;
				if (saveImage)
				{
					FrameData frame = result.frame;
					RawImage rawImage = frame.image;
					int rectWidth = rawImage.width;
					int rectHeight = rawImage.height;
					// The crop rect covers the whole frame, so the intermediate JPEG keeps every
					// pixel before downsampling.
					Rect rect = new Rect(0, 0, rectWidth, rectHeight);
					int imageWidth = rawImage.width;
					int imageHeight = rawImage.height;
					byte[] data = rawImage.data;
					int format = frame.format;
					YuvImage image = new YuvImage(data, format, imageWidth, imageHeight, null);
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					image.compressToJpeg(rect, 90, stream);
					byte[] bs = stream.toByteArray();
					BitmapFactory.Options options = new BitmapFactory.Options();
					// inSampleSize 2 halves both dimensions: a 1280x720 frame decodes to a 640x360
					// bitmap, a quarter of the pixels.
					options.inSampleSize = 2;
					frame.bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length, options);
					int rotation = frame.rotation;
					// Rotation is applied only when nonzero; with 90, the 640x360 bitmap becomes
					// 360x640.
					if (rotation != 0)
					{
						Matrix matrix = new Matrix();
						matrix.postRotate(rotation);
						Bitmap bitmap = frame.bitmap;
						frame.bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), frame.bitmap.getHeight(), matrix, false);
					}
					holder.barcodeBitmap = frame.bitmap;
					// The file goes into the activity's cache directory at JPEG quality 100; on
					// IOException only a warning is logged, and the result is still delivered
					// without an image path.
					try
					{
						File file = File.createTempFile("barcodeimage", ".jpg", activity.getCacheDir());
						FileOutputStream output = new FileOutputStream(file);
						holder.barcodeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
						output.close();
						imagePath = file.getAbsolutePath();
					}
					catch (IOException e)
					{
						Log.w("f", "Unable to create temporary file and store bitmap! " + e);
					}
				}
				// Text and format are always set; raw bytes, metadata entries and the image path
				// are added only when present.
				Intent intent = new Intent("com.google.zxing.client.android.SCAN");
				intent.addFlags(524288);
				intent.putExtra("SCAN_RESULT", result.decoded.getText());
				decoded = result.decoded;
				intent.putExtra("SCAN_RESULT_FORMAT", decoded.getBarcodeFormat().toString());
				byte[] rawBytes = decoded.getRawBytes();
				// An empty raw byte array is treated like null and left out.
				if (rawBytes != null && rawBytes.length > 0)
				{
					intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
				}
				Map metadata = decoded.getResultMetadata();
				if (metadata != null)
				{
					ResultMetadataType key = ResultMetadataType.UPC_EAN_EXTENSION;
					if (metadata.containsKey(key))
					{
						intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(key).toString());
					}
					Number number = (Number) metadata.get(ResultMetadataType.ORIENTATION);
					if (number != null)
					{
						intent.putExtra("SCAN_RESULT_ORIENTATION", number.intValue());
					}
					String errorCorrection = (String) metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
					if (errorCorrection != null)
					{
						intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", errorCorrection);
					}
					Iterable iterable = (Iterable) metadata.get(ResultMetadataType.BYTE_SEGMENTS);
					if (iterable != null)
					{
						// Segments get extras numbered from 0 in iteration order, so two segments
						// give SCAN_RESULT_BYTE_SEGMENTS_0 and SCAN_RESULT_BYTE_SEGMENTS_1.
						for (byte[] bs : (Iterable<byte[]>) iterable)
						{
							intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + index, bs);
							index++;
						}
					}
				}
				if (imagePath != null)
				{
					intent.putExtra("SCAN_RESULT_IMAGE_PATH", imagePath);
				}
				// -1 is Activity.RESULT_OK; the result is set before finishing so the calling
				// activity receives it.
				activity.setResult(-1, intent);
				holder.finish();
				return;
			}
			case 13:
				((ResourcesCompat.FontCallback) this.target).onFontRetrieved((Typeface) this.payload);
				return;
			case 14:
				ParamsTask.apply((ParamsTask) this.target, (HashMap) this.payload);
				return;
			case 15:
			{
				SeekMap duration;
				PasswordFieldController holder = (PasswordFieldController) this.target;
				IcyHeaders headers = holder.icyHeaders;
				duration = (SeekMap) this.payload;
				// With ICY headers present, the stored map is an unseekable one carrying the
				// sentinel duration -9223372036854775807; otherwise the payload map is stored as
				// it is.
				SeekMap seekMap = headers == null ? duration : new UnseekableSeekMap(-9223372036854775807L);
				holder.seekMap = seekMap;
				// When the payload map reports the sentinel duration but the holder already has a
				// real one, the map is wrapped in DurationSeekMap; for example, a payload with an
				// unset duration and holder.durationUs of 5000000 gets wrapped.
				if (duration.getDurationUs() == -9223372036854775807L && holder.durationUs != -9223372036854775807L)
				{
					seekMap = holder.seekMap;
					holder.seekMap = new DurationSeekMap(holder, seekMap);
				}
				holder.durationUs = holder.seekMap.getDurationUs();
				// A source counts as live only when its length is not known and the payload map
				// has the sentinel duration; then index becomes 1, so live is true and dataType is
				// 7, otherwise live is false and dataType is 1.
				if (!holder.lengthKnown && duration.getDurationUs() == -9223372036854775807L)
				{
					index = 1;
				}
				holder.live = index != 0;
				holder.dataType = index != 0 ? 7 : defaultValue;
				long durationUs = holder.durationUs;
				boolean seekable = duration.isSeekable();
				boolean live = holder.live;
				holder.listener.onSourceInfoRefreshed(durationUs, seekable, live);
				// finishPrepare is called only while prepared is false, after the listener has
				// already seen the refreshed duration.
				if (!holder.prepared)
				{
					holder.finishPrepare();
				}
				return;
			}
			case 16:
			{
				// The static interstitial is read again after show, and the callback is attached
				// only if one is still set; a null ad makes the branch do nothing.
				InterstitialAd b = AdState.firstInterstitial;
				FragmentActivity activity = (FragmentActivity) this.target;
				if (b != null)
				{
					b.show(activity);
				}
				b = AdState.firstInterstitial;
				if (b != null)
				{
					BooleanCallback callback = (BooleanCallback) this.payload;
					b.setFullScreenContentCallback(new FullScreenCallback(callback, activity, 0));
				}
				return;
			}
			case 17:
			{
				// Same sequence as branch 16 for the second interstitial slot, with callback
				// variant 1 and a CallbackDispatcher payload.
				InterstitialAd interstitial = AdState.secondInterstitial;
				FragmentActivity activity = (FragmentActivity) this.target;
				if (interstitial != null)
				{
					interstitial.show(activity);
				}
				interstitial = AdState.secondInterstitial;
				if (interstitial != null)
				{
					CallbackDispatcher callback = (CallbackDispatcher) this.payload;
					interstitial.setFullScreenContentCallback(new FullScreenCallback(callback, activity, 1));
				}
				return;
			}
			case 18:
				MessageTask.handle((MessageTask) this.target, (String) this.payload);
				return;
			case 19:
			{
				// Mirror of branch 7 with the roles swapped, runnable as target and guard as
				// payload; release still happens in finally.
				Runnable task = (Runnable) this.target;
				RunGuard guard = (RunGuard) this.payload;
				try
				{
					task.run();
				}
				finally
				{
					guard.release();
				}
				return;
			}
			case 20:
			{
				// Tracking is sent only when the resolver returns a URL; a null result drops the
				// request silently.
				String url = UrlResolver.resolve((String) this.target, true);
				if (url != null)
				{
					new TrackingRequest().send((Context) this.payload, url, null, null);
				}
				return;
			}
			case 21:
			{
				BannerHolder holder = (BannerHolder) this.target;
				View view = (BannerWebViewState) holder.contentView;
				Context context = view.getContext();
				BannerAd data = (HtmlBannerAd) holder.banner;
				// Keeps the load result and only a weak reference to the content view, so the
				// holder does not by itself keep the view alive.
				holder.loadResult = AdLoader2.create(data, 1, null, context);
				holder.viewRef = new WeakReference<>(view);
				((ProgressBar) this.payload).setVisibility(8);
				view.setVisibility(0);
				RichMediaBridge bridge = (RichMediaBridge) holder.bridge;
				// Any previous bridge is released before a new one replaces it; the new bridge is
				// attached to the view only if the holder is currently attached.
				if (bridge != null)
				{
					bridge.release();
				}
				BannerSettings settings = data.settings;
				ActivityTracker tracker = data.tracker;
				RichMediaBridge newBridge = new RichMediaBridge(settings, tracker, true);
				holder.bridge = newBridge;
				if (holder.attached)
				{
					newBridge.attach(view);
				}
				return;
			}
			case 22:
			{
				MetricMessage holder = (MetricMessage) this.target;
				holder.getClass();
				JSONObject object = new JSONObject();
				try
				{
					// Params become top-level keys and each event becomes a type and value object
					// in the events array; a JSON error stops the filling, but the partly built
					// object is still sent.
					for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) holder.params).entrySet())
					{
						object.put((String) entry.getKey(), entry.getValue());
					}
					JSONArray array = new JSONArray();
					object.put("events", array);
					for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) holder.events).entrySet())
					{
						JSONObject eventObject = new JSONObject();
						eventObject.put("type", entry.getKey());
						eventObject.put("value", entry.getValue());
						array.put(eventObject);
					}
				}
				catch (Throwable e)
				{
				}
				String json = object.toString();
				Logger.debug(null, "MetricMessage: Send metrics message - \n " + json);
				// Flag 0 is Base64.DEFAULT, which wraps the output with line breaks; the encoded
				// text is what the request carries.
				String encoded = Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), 0);
				new LogRequest().send((Context) this.payload, "https://ad.mail.ru/sdk/ms/", encoded, null);
				return;
			}
			case 23:
			{
				AdActionHandler handler = (AdActionHandler) this.target;
				androidx.fragment.app.e_2 request = (androidx.fragment.app.e_2) handler.target;
				// Runs only while the handler still holds its request; clearing handler.target at
				// the end turns any repeat of this task into a no-op.
				if (request != null)
				{
					((UrlOpener) request.b).getClass();
					String resolvedUrl = (String) this.payload;
					boolean empty = TextUtils.isEmpty(resolvedUrl);
					BannerAd banner = (BannerAd) request.c;
					if (!empty)
					{
						UrlOpener.open((Context) request.d, resolvedUrl, banner);
					}
					else
					{
						// An empty resolved URL is not opened; error code 7004 is reported
						// instead, with the original URL attached.
						banner.reporter.report(3, 1, 7004, "resolvedUrl is empty, url=" + (String) request.e);
					}
					// The banner leaves the pending set on both the open path and the error path.
					UrlOpener.pending.remove(banner);
					handler.target = null;
				}
				return;
			}
			case 24:
			{
				LogMessage message = (LogMessage) this.target;
				message.getClass();
				JSONObject object = new JSONObject();
				try
				{
					// Fixed identification fields come first; each optional field is added only
					// when non-null, and slot only when positive, so slot 0 adds no slot key, and
					// a JSON error leaves a partial object that is still sent.
					object.put("sdk", "myTarget");
					String sdkVersion = SdkVersion.version;
					object.put("sdkver", "5.27.1");
					object.put("os", "Android");
					object.put("osver", Build.VERSION.RELEASE);
					object.put("type", (String) message.type);
					object.put("name", (String) message.name);
					String app = LogMessage.appId;
					if (app != null)
					{
						object.put("app", app);
					}
					String appVersion = LogMessage.appVersion;
					if (appVersion != null)
					{
						object.put("appver", appVersion);
					}
					String text = (String) message.text;
					if (text != null)
					{
						object.put("message", text);
					}
					int slot = message.slot;
					if (slot > 0)
					{
						object.put("slot", slot);
					}
					String url = (String) message.url;
					if (url != null)
					{
						object.put("url", url);
					}
					String bannerId = (String) message.bannerId;
					if (bannerId != null)
					{
						object.put("bannerId", bannerId);
					}
					String data = (String) message.data;
					if (data != null)
					{
						object.put("data", data);
					}
				}
				catch (Throwable e)
				{
				}
				String json = object.toString();
				Logger.debug(null, "send message to log:\n " + json);
				String encoded = Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), 0);
				new LogRequest().send((Context) this.payload, "https://ad.mail.ru/sdk/log/", encoded, null);
				return;
			}
			case 25:
			{
				ExpandHandler holder = (ExpandHandler) this.target;
				holder.getClass();
				String url = (String) this.payload;
				// An empty URL counts as failure: the bridge reports an expand error and the
				// dialog is dismissed, while a non-empty URL is loaded and the dialog stays open.
				boolean empty = TextUtils.isEmpty(url);
				MraidBridge bridge = (MraidBridge) holder.bridge;
				if (!empty)
				{
					bridge.load(url);
				}
				else
				{
					bridge.reportError("expand", "Failed to handling mraid");
					((ExpandDialog) holder.dialog).dismiss();
				}
				return;
			}
			case 26:
				((InitTask) this.target).prepare((Context) this.payload);
				return;
			case 27:
			{
				// Root check: test-keys build, su binaries, "which su", then Magisk mounts
				DeviceInfoCollector holder = (DeviceInfoCollector) this.target;
				HashMap info = (HashMap) this.payload;
				holder.getClass();
				// Each later stage runs only while rooted is still 0, so the first positive check
				// skips the rest; a null Build.TAGS counts as negative.
				String tags = Build.TAGS;
				int rooted;
				if (tags != null && tags.contains("test-keys"))
				{
					rooted = 1;
				}
				else
				{
					rooted = 0;
				}
				if (rooted == 0)
				{
					String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
							"/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
					// Stops at the first path that exists; the bound 10 matches the array length.
					for (int i = 0; i < 10; i++)
					{
						String path = paths[i];
						if (new File(path).exists())
						{
							rooted = 1;
							break;
						}
					}
				}
				if (rooted == 0)
				{
					Runtime runtime = Runtime.getRuntime();
					String[] commands = {"/system/xbin/which su", "/system/bin/which su", "which su"};
					// Each command's output is read fully; the first non-empty output sets rooted
					// and leaves the loop.
					for (int i = 0; i < 3; i++)
					{
						String command = commands[i];
						Process process = null;
						// The labelled blocks route each failure to cleanup: a failed exec leaves
						// process null and moves on, a failed read closes the reader if it was
						// opened, and any started process is destroyed before the next command.
						l3: {
							l4: {
								BufferedReader output;
								try
								{
									process = runtime.exec(command);
									output = null;
								}
								catch (Throwable e)
								{
									break l4;
								}
								l5: {
									l6: {
										l7: {
											try
											{
												InputStream inputStream = process.getInputStream();
												InputStreamReader streamReader = new InputStreamReader(inputStream);
												output = new BufferedReader(streamReader);
											}
											catch (Throwable e)
											{
												break l7;
											}
											try
											{
												StringBuilder builder = new StringBuilder();
												while (true)
												{
													String line = output.readLine();
													if (line == null)
													{
														break;
													}
													builder.append(line);
												}
												process.destroy();
												// Empty output means the command found nothing, so
												// the reader is closed, the process destroyed and
												// the next command tried.
												if (TextUtils.isEmpty(builder.toString()))
												{
													break l6;
												}
												rooted = 1;
											}
											catch (Throwable e)
											{
												break l7;
											}
											try
											{
												output.close();
											}
											catch (Throwable e)
											{
												break l4;
											}
											try
											{
												process.destroy();
											}
											catch (Throwable e)
											{
											}
											// Reached only after non-empty output; the break
											// leaves the command loop with rooted set.
											rooted = 1;
											break;
										}
										if (output == null)
										{
											break l5;
										}
									}
									try
									{
										output.close();
									}
									catch (Throwable e)
									{
										break l4;
									}
								}
								if (process != null)
								{
									break l3;
								}
								continue;
							}
							if (process == null)
							{
								continue;
							}
						}
						try
						{
							process.destroy();
						}
						catch (Throwable e)
						{
						}
					}
				}
				l9:
				{
					if (rooted == 0)
					{
						Locale locale = Locale.US;
						// The mounts file path is built from this process's id under /proc.
						String mountsPath = MailTextBuilder.concat(android.os.Process.myPid(), "/proc/", "/mounts");
						l10:
						{
							Throwable error;
							l11:
							{
								try
								{
									FileInputStream stream = new FileInputStream(mountsPath);
									InputStreamReader streamReader = new InputStreamReader(stream);
									reader = new BufferedReader(streamReader);
								}
								catch (Throwable e)
								{
									break l11;
								}
								try
								{
									// Mount paths left by Magisk
									String[] markers = {"/sbin/.magisk/", "/sbin/.core/mirror", "/sbin/.core/img", "/sbin/.core/db-0/magisk.db"};
									// Every line is scanned; the inner break only stops the marker
									// checks for the current line, so reading continues to the end
									// of the file.
									while (true)
									{
										String line = reader.readLine();
										if (line == null)
										{
											break;
										}
										for (int i = 0; i < 4; i++)
										{
											if (line.contains(markers[i]))
											{
												rooted = 1;
												break;
											}
										}
									}
								}
								catch (Throwable e)
								{
									break l11;
								}
								// On success the reader is closed and the whole mounts stage is
								// left; after a failed open or read, the reader is closed if it
								// exists and the error is discarded.
								try
								{
									reader.close();
									break l9;
								}
								catch (Throwable e)
								{
									error = e;
								}
								break l10;
							}
							if (reader != null)
							{
								try
								{
									reader.close();
								}
								catch (Throwable e)
								{
									error = e;
								}
							}
						}
					}
				}
				// The map is written under the collector's lock, and the value is the string "1"
				// or "0".
				synchronized (holder)
				{
					info.put("rooted", rooted != 0 ? "1" : "0");
				}
				return;
			}
			case 28:
			{
				VideoEventDispatcher holder = (VideoEventDispatcher) this.target;
				holder.getClass();
				int sdkInt = SdkInfo.sdkInt;
				PlayerImpl player = ((ComponentListener) holder.listener).player;
				player.getClass();
				VideoDimensions size = (VideoDimensions) this.payload;
				// The size change is wrapped in a VideoSizeEvent and sent to the player's
				// listeners under event id 25.
				VideoSizeEvent event = new VideoSizeEvent(size);
				player.listeners.sendEvent(25, event);
				return;
			}
			default:
			{
				// Every selector not matched above lands here and reports the render counters as a
				// CountersEvent under event id 1020, stamped at the playing period.
				VideoEventDispatcher dispatcher = (VideoEventDispatcher) this.target;
				RenderCounters counters = (RenderCounters) this.payload;
				dispatcher.getClass();
				synchronized (counters)
				{
				}
				ComponentListener listener = (ComponentListener) dispatcher.listener;
				int sdkInt = SdkInfo.sdkInt;
				EventCollector collector = listener.player.eventCollector;
				EventTime eventTime = collector.createEventTime((PeriodId) collector.periodTracker.playingPeriod);
				collector.sendEvent(eventTime, 1020, new CountersEvent(eventTime, counters, 1));
				return;
			}
		}
	}
}
