/*
 * Gathers many small single-method behaviors behind one class: ad load and failure callbacks
 * forwarded to BitmapUtils, a barcode writer that picks a ZXing encoder per format, a JSON reader
 * for Rect, a GL-thread task poster, component factories chosen by kind, and fixed answers for
 * list and keyframe contracts. Static helpers open HTTP connections instrumented through Firebase
 * Performance and build started MediaCodec instances wrapped as a CodecAdapter. Instances share no
 * mutable state; the final kind field, set at construction, varies behavior, and only create and
 * onAdImpression branch on it.
 */
package app.content;

import ads.AdEventListener;
import app.ads4.AdEventHandler;
import app.qrcode.ProvidedComponent;
import app.session.BindingHolder;
import app.util.HttpResponse;
import app.util.ParamEncoder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.oned.UPCEWriter;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import codec.CodecAdapter;
import codec.CodecAdapterFactory;
import codec.CodecConfiguration;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import construction.InstanceFactory;
import com.google.firebase.inject.Provider;
import keyframe.Keyframe;
import keyframes.KeyframeSource;
import lists.ListFactory;
import loader.LoaderOptions;
import com.google.zxing.common.BitMatrix;
import advertisement.nativead.NativeAdSettings;
import parsing.ValueReader;
import provider.DefaultProvider;
import scheduling.TaskQueue;
import tracking.BitmapUtils;
import gd.hilt.ComponentContextWrapper;

import android.graphics.Rect;
import android.media.MediaCodec;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Trace;
import android.util.Log;

import com.bumptech.glide.c_2;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import kotlin.coroutines.CoroutineContext;

public final class DispatchHelper implements Writer, AdEventListener, NativeAdSettings, ListFactory, PromoStyle,
      ValueParser, KeyframeSource, ComponentFactory, TaskQueue, InstanceFactory, ValueReader, CodecAdapterFactory,
      CoroutineContext.Key {
   /**
    * Selects behavior per instance; create switches on 17 and 25, with a default branch for any
    * other value.
    */
   public final int kind;

   public DispatchHelper(int kind) {
      this.kind = kind;
   }

   private void doNothing() {
   }

   private void noOperation() {
   }

   private void idle() {
   }

   private void stayIdle() {
   }

   /**
    * Looks up the codec by the name in configuration.codecInfo; the trace section labels the
    * creation time in system traces.
    */
   public static MediaCodec createMediaCodec(CodecConfiguration configuration) throws IOException {
      String name = configuration.codecInfo.name;
      Trace.beginSection("createCodec:" + name);
      MediaCodec codec = MediaCodec.createByCodecName(name);
      Trace.endSection();
      return codec;
   }

   /**
    * Issues a GET with the connection's default timeouts and hands the connected HttpURLConnection
    * to BannerGestureHost, the type RealBufferedSource reads from.
    */
   public static BannerGestureHost openGet(String url) throws IOException {
      HttpURLConnection connection = (HttpURLConnection)FirebasePerfUrlConnection.instrument((new URL(url)).openConnection());
      connection.setRequestMethod("GET");
      connection.connect();
      return new BannerGestureHost(connection);
   }

   // Sends a GET (method 0) or POST (method 1) request and collects the response.
   public static HttpResponse request(int method, String baseUrl, String path, String contentType, String content) {
      // Never throws: any failure is caught, logged and turned into statusCode 0, so callers must
      // check the status rather than catch.
      HttpResponse response = new HttpResponse();
      HttpURLConnection connection = null;
      String methodName;
      // Only the log label depends on this; the POST method itself is set further down when method
      // is 1.
      if (method == 0) {
         methodName = "get";
      } else {
         methodName = "post";
      }

      try {
         String url = baseUrl + path;
         c_2.d("TapjoyURLConnection", "http " + methodName + ": " + url, 4);
         connection = (HttpURLConnection)FirebasePerfUrlConnection.instrument((new URL(url)).openConnection());
         // Connecting may take up to 15 seconds and each read up to 30 before a
         // SocketTimeoutException, which lands in the catch below.
         connection.setConnectTimeout(15000);
         connection.setReadTimeout(30000);
         if (method == 1) {
            connection.setRequestMethod("POST");
            // With null content a method-1 request is still sent as POST, but without a body or
            // Content-Type.
            if (content != null) {
               c_2.d("TapjoyURLConnection", "Content-Type: " + contentType, 4);
               c_2.d("TapjoyURLConnection", "Content:", 4);
               c_2.d("TapjoyURLConnection", content, 4);
               connection.setRequestProperty("Content-Type", contentType);
               connection.setRequestProperty("Connection", "close");
               connection.setDoOutput(true);
               // The fixed length is the byte count in the platform default charset, the same
               // charset the OutputStreamWriter uses, so the declared length matches what is
               // written; for "a=é" under UTF-8 it is 4, not 3.
               connection.setFixedLengthStreamingMode(content.getBytes().length);
               OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
               writer.write(content);
               writer.close();
            }
         }

         connection.connect();
         response.statusCode = connection.getResponseCode();
         response.headers = connection.getHeaderFields();
         response.date = connection.getDate();
         response.expiration = connection.getExpiration();
         // For statuses of 400 and above HttpURLConnection throws from getInputStream, so those
         // responses end in the catch with statusCode reset to 0 and the body read from the error
         // stream.
         BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
         StringBuilder builder = new StringBuilder();
         String line;
         while((line = reader.readLine()) != null) {
            // Each line gets a newline appended, so CRLF endings become LF and a non-empty body
            // always ends with a newline.
            builder.append(line + "\n");
         }

         response.body = builder.toString();
         // Only a 302 records the Location header; other redirect codes leave redirectUrl null.
         if (response.statusCode == 302) {
            response.redirectUrl = connection.getHeaderField("Location");
         }

         String contentLength = connection.getHeaderField("content-length");
         if (contentLength != null) {
            try {
               Integer.valueOf(contentLength);
            } catch (Exception e) {
               c_2.s("TapjoyURLConnection", "Exception: " + e.toString());
            }
         }

         reader.close();
      } catch (Exception e) {
         c_2.s("TapjoyURLConnection", "Exception: " + e.toString());
         // Overwrites any status already read, so a 404 is reported as 0, with the server's error
         // text in body.
         response.statusCode = 0;
         if (connection != null) {
            try {
               // The error stream is read only if the normal read never completed; getErrorStream
               // may return null, and the resulting exception is caught and logged.
               if (response.body == null) {
                  BufferedReader errorReader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                  StringBuilder builder = new StringBuilder();
                  String line;
                  while((line = errorReader.readLine()) != null) {
                     builder.append(line + "\n");
                  }

                  response.body = builder.toString();
               }
            } catch (Exception e1) {
               c_2.s("TapjoyURLConnection", "Exception trying to get error code/content: " + e1.toString());
            }
         }
      }

      c_2.d("TapjoyURLConnection", "--------------------", 4);
      c_2.d("TapjoyURLConnection", "response status: " + response.statusCode, 4);
      StringBuilder sizeBuilder = new StringBuilder("response size: ");
      String body = response.body;
      int size;
      // Size is the body's character count, 0 when no body was read.
      if (body != null) {
         size = body.length();
      } else {
         size = 0;
      }

      c_2.d("TapjoyURLConnection", sizeBuilder.append(size).toString(), 4);
      String redirectUrl = response.redirectUrl;
      if (redirectUrl != null && redirectUrl.length() > 0) {
         c_2.d("TapjoyURLConnection", "redirectURL: " + response.redirectUrl, 4);
      }

      c_2.d("TapjoyURLConnection", "--------------------", 4);
      return response;
   }

   public static HttpResponse postForm(String url, HashMap params) {
      // Posts params form-encoded to url as is, since the path part is empty; the result follows
      // request, with status 0 on any failure.
      return request(1, url, "", "application/x-www-form-urlencoded", ParamEncoder.encode(params, false));
   }

   /**
    * Each onXAdLoaded and onXAdFailed callback forwards to the BitmapUtils report with the same
    * ordinal and outcome; loaded callbacks drop the NativeAd and failed ones pass only the
    * message.
    */
   @Override
   public void onSeventhAdLoaded(NativeAd ad) {
      BitmapUtils.reportSeventhAdLoaded();
   }

   @Override
   public void onThirdAdLoaded(NativeAd ad) {
      BitmapUtils.reportThirdAdLoaded();
   }

   @Override
   public Object parse(JsonReader reader) {
      // Accepts two shapes. Token 1 is read by position: values 10, 20, 30, 40 give left 10, top
      // 20, right 30, bottom 40, and any further values are skipped. Token 3 is read by name,
      // skipping unknown names, and a missing side stays 0 as in a new Rect. Any other token
      // throws.
      Rect rect = new Rect();
      int token = reader.peek();
      int index = token - 1;
      if(index != 0) {
         if(index != 2) {
            throw new IllegalStateException("Unexpected token: ".concat(Base.tokenName(reader.peek())));
         } else {
            // Each branch consumes its opening token first and a matching closing token after its
            // loop: 3 with 4 here, 1 with 2 below.
            reader.consume(3);

            while(reader.hasNext()) {
               String name = reader.nextName();
               if("left".equals(name)) {
                  rect.left = reader.nextInt();
               } else if("top".equals(name)) {
                  rect.top = reader.nextInt();
               } else if("right".equals(name)) {
                  rect.right = reader.nextInt();
               } else if("bottom".equals(name)) {
                  rect.bottom = reader.nextInt();
               } else {
                  reader.skipValue();
               }
            }

            reader.consume(4);
         }
      } else {
         reader.consume(1);
         rect.left = reader.nextInt();
         rect.top = reader.nextInt();
         rect.right = reader.nextInt();
         rect.bottom = reader.nextInt();

         // Extra trailing values are drained so the closing consume(2) finds the end.
         while(reader.hasNext()) {
            reader.skipValue();
         }

         reader.consume(2);
      }

      return rect;
   }

   @Override
   public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
      // Delegates with null hints, so each encoder uses its defaults.
      return encode(contents, format, width, height, null);
   }

   @Override
   public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
      // A fresh encoder is created per call, so concurrent calls share no encoder state.
      Writer writer;
      // Each format maps to one writer. Unlisted formats throw IllegalArgumentException.
      switch(format) {
      case EAN_8:
         writer = new EAN8Writer();
         break;
      case UPC_E:
         writer = new UPCEWriter();
         break;
      case EAN_13:
         writer = new EAN13Writer();
         break;
      case UPC_A:
         writer = new UPCAWriter();
         break;
      case QR_CODE:
         writer = new QRCodeWriter();
         break;
      case CODE_39:
         writer = new Code39Writer();
         break;
      case CODE_93:
         writer = new Code93Writer();
         break;
      case CODE_128:
         writer = new Code128Writer();
         break;
      case ITF:
         writer = new ITFWriter();
         break;
      case PDF_417:
         writer = new PDF417Writer();
         break;
      case CODABAR:
         writer = new CodaBarWriter();
         break;
      case DATA_MATRIX:
         writer = new DataMatrixWriter();
         break;
      case AZTEC:
         writer = new AztecWriter();
         break;
      default:
         throw new IllegalArgumentException("No encoder available for format " + format);
      }

      // The same format is passed on because each ZXing writer checks that it was given its own
      // format.
      return writer.encode(contents, format, width, height, hints);
   }

   @Override
   public void processEvent(String message) {
      // Forwards as the tenth ad failure.
      BitmapUtils.reportTenthAdFailed(message);
   }

   @Override
   public void onFirstAdFailed(String message) {
      BitmapUtils.reportFirstAdFailed(message);
   }

   @Override
   public void onThirdAdFailed(String message) {
      BitmapUtils.reportThirdAdFailed(message);
   }

   @Override
   public void onFourthAdLoaded(NativeAd ad) {
      BitmapUtils.reportFourthAdLoaded();
   }

   @Override
   public void onSeventhAdFailed(String message) {
      BitmapUtils.reportSeventhAdFailed(message);
   }

   @Override
   public void onEighthAdFailed(String message) {
      BitmapUtils.reportEighthAdFailed(message);
   }

   @Override
   public void onAdDismissed() {
      int kind = this.kind;
   }

   @Override
   public boolean post(Runnable runnable) {
      // The surface view is held weakly in SurfaceViewRegistry.current; returning false tells the
      // caller the runnable was not queued because no view is registered or it was collected.
      WeakReference reference = (WeakReference)SurfaceViewRegistry.current.reference;
      GLSurfaceView view;
      if(reference != null) {
         view = (GLSurfaceView)reference.get();
      } else {
         view = null;
      }

      if(view != null) {
         // queueEvent runs the runnable later on the view's GL render thread, not on the caller's
         // thread.
         view.queueEvent(runnable);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public Keyframe currentKeyframe() {
      throw new IllegalStateException("not implemented");
   }

   @Override
   public void onTenthAdLoaded(NativeAd ad) {
      BitmapUtils.reportTenthAdLoaded();
   }

   @Override
   public Object construct() {
      // Returns a new empty list on each call, so callers never share one.
      return new ArrayList();
   }

   @Override
   public boolean hasChanged(float progress) {
      // Fixed answers: progress never reports a change, the range runs from 0 to 1 and isEmpty
      // reports true.
      return false;
   }

   @Override
   public void onFifthAdLoaded(NativeAd ad) {
      BitmapUtils.reportFifthAdLoaded();
   }

   @Override
   public float startProgress() {
      return 0.0F;
   }

   @Override
   public void onSecondAdLoaded(NativeAd ad) {
      BitmapUtils.reportSecondAdLoaded();
   }

   @Override
   public void onFirstAdLoaded(NativeAd ad) {
      BitmapUtils.reportFirstAdLoaded();
   }

   @Override
   public Object newInstance() {
      return new ArrayList();
   }

   @Override
   public boolean isEmpty() {
      return true;
   }

   @Override
   public CodecAdapter createCodec(CodecConfiguration configuration) throws IOException {
      // Declared outside the try so the catch can release a codec that was created but failed to
      // configure or start.
      MediaCodec codec = null;

      try {
         codec = createMediaCodec(configuration);
         Trace.beginSection("configureCodec");
         // Flag 0 configures a decoder rather than an encoder; surface and crypto come straight
         // from the configuration.
         codec.configure(configuration.mediaFormat, configuration.surface, configuration.crypto, 0);
         Trace.endSection();
         Trace.beginSection("startCodec");
         codec.start();
         Trace.endSection();
         BindingHolder holder = new BindingHolder();
         holder.codec = codec;
         // Before API 21 the buffer arrays are fetched once after start and kept in the holder; on
         // newer releases they are left unset.
         if (Build.VERSION.SDK_INT < 21) {
            holder.inputBuffers = codec.getInputBuffers();
            holder.outputBuffers = codec.getOutputBuffers();
         }
         return holder;
      } catch (IOException | RuntimeException e) {
         // codec is null when createByCodecName itself failed, so there is nothing to release; the
         // original exception is rethrown unchanged.
         if (codec != null) {
            codec.release();
         }

         throw e;
      }
   }

   @Override
   public float endProgress() {
      return 1.0F;
   }

   @Override
   public void onSixthAdLoaded(NativeAd ad) {
      BitmapUtils.reportSixthAdLoaded();
   }

   @Override
   public void action(String message) {
      BitmapUtils.reportNinthAdFailed(message);
   }

   @Override
   public void onEighthAdLoaded(NativeAd ad) {
      BitmapUtils.reportEighthAdLoaded();
   }

   @Override
   public void onFourthAdFailed(String message) {
      BitmapUtils.reportFourthAdFailed(message);
   }

   @Override
   public void onSecondAdFailed(String message) {
      BitmapUtils.reportSecondAdFailed(message);
   }

   @Override
   public void onNinthAdLoaded(NativeAd ad) {
      BitmapUtils.reportNinthAdLoaded();
   }

   @Override
   public void onFifthAdFailed(String message) {
      BitmapUtils.reportFifthAdFailed(message);
   }

   @Override
   public void onSixthAdFailed(String message) {
      BitmapUtils.reportSixthAdFailed(message);
   }

   @Override
   public Object create(ComponentContainer container) {
      // 17 builds the analytics connector through its registrar, 25 returns a new DefaultProvider
      // after fetching LoaderOptions from the container, and any other kind wraps a Provider of
      // AdEventHandler, which defers resolving the handler until the component asks for it.
      switch(this.kind) {
      case 17:
         return AnalyticsConnectorRegistrar._lambda$getComponents$0(container);
      case 25:
         LoaderOptions options = (LoaderOptions)container.get(LoaderOptions.class);
         return new DefaultProvider();
      default:
         Provider provider = container.getProvider(AdEventHandler.class);
         return new ProvidedComponent(provider);
      }
   }

   @Override
   public void onAdImpression() {
      switch(this.kind) {
      case 3:
         Log.d("Fragment", "Ad Impression logged");
         return;
      default:
         Log.d("Fragment", "Ad Impression logged");
      }
   }

   @Override
   public void onAdOpened() {
      int kind = this.kind;
   }

   public DispatchHelper(ComponentContextWrapper wrapper) {
      // Instances built through this constructor always carry kind 6, which falls to the default
      // branches of create and onAdImpression.
      this.kind = 6;
   }

   @Override
   public boolean isCached(float progress) {
      throw new IllegalStateException("not implemented");
   }
}
