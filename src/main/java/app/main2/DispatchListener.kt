/*
 * Funnels many unrelated callback interfaces through one object: each override casts listener to
 * the type its caller supplied, and where one interface serves several uses, type picks the
 * branch. The heaviest path is perform, which posts a gzipped JSON batch over HttpURLConnection
 * and turns connect, encoding, redirect and success outcomes into an HttpResponse. The other
 * overrides forward camera image-reader events, IME content commits, time-to-sample conversion, a
 * dropped-event database read, future completers, activity results, menu clicks and billing
 * updates. The class keeps no state besides its two constructor fields, so a listener that does
 * not match the branch chosen fails with ClassCastException only when the callback fires.
 */
package app.main2

import androidx.activity.result.ActivityResultCallback
import analytics.Analytics
import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.utils.Threads
import app.backpress.DeleteHistoryAction
import app.backpress.PasteOnImageThirdJob
import app.backpress.ScannerHost
import app.backpress.ShowScanFailedTask
import app.helpers.ImageReaderHandler
import backend.HttpResponse
import backend.TransportBackend
import billing.BillingManager
import billing.CursorCallback
import billing.PurchaseHandlerTask
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.funsol.iap.billing.model.ErrorType
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.FeedbackFragment
import com.gardevex.qrscannerlite.ui.fragments.PasteOnImageFragment
import com.gardevex.qrscannerlite.ui.fragments.ScanResultFragment
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.firebase.encoders.EncodingException
import errors.ErrorCollector
import extractor.StreamMetadata
import androidx.core.math.MathUtils
import extractor.TimestampConverter
import function.Transform
import androidx.concurrent.futures.CallbackToFutureAdapter
import handlers.ErrorListener
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import androidx.camera.core.Logger
import app.content.AdConfig2
import com.google.android.datatransport.runtime.logging.Logging
import media.MediaEventSink
import mediaevents.MediaEvent
import androidx.core.util.Consumer
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics
import persistence.EventStore
import pipeline.Stage
import prefs.AppPreferences
import premium.PremiumState
import premiumui.PremiumHandler
import preview.TextureViewImpl
import purchases.PurchaseStore
import retry.RequestFunction
import state.State
import state.StateMapper
import support.HttpRequest
import surface.SettableSurface
import surface.SurfaceOutputImpl
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.datatransport.cct.internal.BatchedLogRequest
import com.google.android.datatransport.cct.internal.LogResponse
import android.view.View
import widget.MenuItemClickListener

/**
 * Shared callback object; [type] selects how [listener] is handled by callbacks that serve several uses.
 */
class DispatchListener(@JvmField val listener: Any, @JvmField val type: Int) : CallbackToFutureAdapter.Resolver<Any?>, OnSuccessListener<Any?>,
    TimestampConverter, PurchasesUpdatedListener, ImageReaderProxy.OnImageAvailableListener, OnFailureListener, ActivityResultCallback<Any?>, MenuItemClickListener,
    ErrorListener, RequestFunction, InputConnectionCompat.OnCommitContentListener, androidx.arch.core.util.Function<Any?, Any?>, Transform, Consumer<Any?>, SynchronizationGuard.CriticalSection<Any?> {

    /** Sends a gzipped JSON log request and maps the HTTP outcome to a response. */
    override fun perform(request: HttpRequest): HttpResponse {
        // The backend supplies the read timeout and the encoder for the body, while the request
        // supplies the URL, an optional API key and the payload; the connect timeout below is
        // fixed at 30 seconds.
        val backend = listener as TransportBackend
        val tag = AdConfig2.makeLogTag("CctTransportBackend")
        // Level 4 is Log.INFO, so the target URL is logged only when INFO logging is enabled for
        // the derived tag.
        val loggable = Log.isLoggable(tag, 4)
        val url = request.url as URL
        if (loggable) {
            Log.i(tag, String.format("Making request to: %s", url))
        }
        val connection = url.openConnection() as HttpURLConnection
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed, so a 301, 302 or 307 comes back to this method, which
        // returns the Location instead of resending the body.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        // The body is gzipped below to match this header; Accept-Encoding lets the server compress
        // its reply, which is unzipped only when the reply's Content-Encoding says gzip.
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        // With no key the header is omitted.
        val apiKey = request.apiKey as String?
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // The use blocks close the gzip stream first, which writes its trailer, and then the
            // connection's output stream.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    val holder = backend.dataEncoder
                    val payload = request.payload as BatchedLogRequest
                    val writer = BufferedWriter(OutputStreamWriter(stream))
                    // The JSON data encoder writes the payload and closes its encoder; the writer is
                    // flushed before the gzip stream closes. Buffered characters must reach the
                    // gzip stream before its trailer is written, or the body is cut short.
                    holder.encode(payload, writer)
                    writer.flush()
                }
            }
        } catch (e: ConnectException) {
            // ConnectException and UnknownHostException are IOException subclasses, so they must
            // be caught before the generic IOException clause to be reported as 500 rather than
            // 400.
            Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            // An unreachable host is reported as status 500 with no redirect URL and a zero wait.
            return HttpResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResponse(500, null, 0L)
        } catch (e: EncodingException) {
            Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResponse(400, null, 0L)
        } catch (e: IOException) {
            // Any other write failure, such as a stream broken during upload, is reported as 400.
            Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResponse(400, null, 0L)
        }
        // Reading the status blocks until the server answers; an IOException here or while parsing
        // the body is not caught and propagates to the caller.
        val responseCode = connection.responseCode
        val statusTag = AdConfig2.makeLogTag("CctTransportBackend")
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        Logging.d("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        Logging.d(
            "CctTransportBackend", "Content-Encoding: %s",
            connection.getHeaderField("Content-Encoding")
        )
        // Example: 200 parses the body, 404 returns (404, null, 0) without reading it, and 302
        // skips to the redirect branch.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return HttpResponse(responseCode, null, 0L)
            }
            connection.inputStream.use { inputStream ->
                val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                stream.use {
                    // nextRequestWaitMillis from the JSON reply is returned as the response's wait
                    // value; the status is 200 here.
                    val waitMillis = LogResponse.fromJson(BufferedReader(InputStreamReader(it))).nextRequestWaitMillis
                    return HttpResponse(responseCode, null, waitMillis)
                }
            }
        }
        // Redirect: hand back the target location
        val location = connection.getHeaderField("Location")
        // Only 301, 302 and 307 reach this point; the status is returned with the Location as a
        // URL and a zero wait.
        return HttpResponse(responseCode, URL(location), 0L)
    }

    override fun accept(value: Any?) {
        // Each event is handed to the sink unchanged; a value that is not a MediaEvent fails the
        // cast.
        val event = value as MediaEvent
        (listener as MediaEventSink).onEvent(event)
    }

    /**
     * listener is used as a one-argument Kotlin function, and its result is returned as is.
     */
    override fun apply(value: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val mapper = listener as (Any?) -> Any?
        return mapper.invoke(value)
    }

    override fun onImageAvailable(imageReader: ImageReaderProxy) {
        // Type 8 feeds images to an ImageReaderHandler; every other type drains and closes any
        // image that arrives.
        when (type) {
            8 -> {
                val handler = listener as ImageReaderHandler
                // The count is raised under handler.lock, but handleImage runs after the lock is
                // released and is not serialised by it.
                synchronized(handler.lock) {
                    handler.imageCount++
                }
                handler.handleImage(imageReader)
            }
            else -> {
                try {
                    // acquireLatestImage gives null when nothing is queued, in which case nothing
                    // is logged or closed.
                    val closeable = imageReader.acquireLatestImage()
                    if (closeable != null) {
                        Threads.checkMainThread()
                        Logger.w(
                            "CaptureNode",
                            "Discarding ImageProxy which was inadvertently acquired: $closeable"
                        )
                        // Closing gives the image back to the reader; an IllegalStateException
                        // from acquiring, the thread check or closing is swallowed, so this branch
                        // never throws it.
                        closeable.close()
                    }
                } catch (e: IllegalStateException) {
                }
            }
        }
    }

    override fun onCommitContent(info: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        val sdk = Build.VERSION.SDK_INT
        var bundle = opts
        // Flag 1: the IME asks for a read permission on the content
        if (sdk >= 25 && (flags and 1) != 0) {
            try {
                // On API 25 and later the grant must succeed before the content is used; if it
                // fails, the commit is aborted and false goes back to the IME.
                info.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val parcelable = info.unwrap() as Parcelable
            // The caller's opts are copied rather than changed, and a new Bundle is made when none
            // was given, so the original extras stay untouched.
            bundle = if (bundle == null) {
                Bundle()
            } else {
                Bundle(bundle)
            }
            // The platform InputContentInfo object travels in the extras under this key, alongside
            // the clip built below.
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        // The clip carries the IME's description and a single item for the content URI.
        val data = ClipData(info.description, ClipData.Item(info.contentUri))
        // Source 2 is ContentInfoCompat.SOURCE_INPUT_METHOD; the builder picks the platform or
        // compat implementation by API level.
        val builder = ContentInfoCompat.Builder(data, 2)
        builder.setLinkUri(info.linkUri)
        builder.setExtras(bundle)
        val payload = builder.build()
        // performReceiveContent returns whatever part of the payload the view did not consume;
        // only a null remainder counts as success, so partial handling reports false.
        return ViewCompat.performReceiveContent(listener as View, payload) == null
    }

    override fun convert(timeUs: Long): Long {
        val metadata = listener as StreamMetadata
        // Microseconds become a sample index: timeUs times sampleRate, divided by one million,
        // then clamped to the last valid sample. Example: 2,500,000 µs at 44,100 Hz gives 110,250;
        // with 100,000 total samples the result is 99,999, and a negative time gives 0.
        // Multiplying first keeps the sub-second part that dividing first would drop.
        return MathUtils.clamp(timeUs * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L)
    }

    override fun execute(): Any? {
        val store = listener as EventStore
        val builder = ClientMetrics.newBuilder()
        // droppedCounts starts empty and goes to the cursor callback together with builder.
        val droppedCounts = HashMap<Any?, Any?>()
        val database = store.getDatabase()
        // The query runs in a transaction that is marked successful only after tryWithCursor
        // returns. An exception skips setTransactionSuccessful, and the endTransaction in the
        // finally block then rolls the transaction back.
        database.beginTransaction()
        val metrics = try {
            // The value produced from the cursor by CursorCallback is cast to ClientMetrics; a
            // value of another type throws ClassCastException inside the transaction.
            val result = EventStore.tryWithCursor(
                database.rawQuery(
                    "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                    arrayOf<String>()
                ), CursorCallback(9, store, droppedCounts, builder)
            ) as ClientMetrics
            database.setTransactionSuccessful()
            result
        } finally {
            database.endTransaction()
        }
        return metrics
    }

    override fun onError(error: Exception) {
        val collector = listener as ErrorCollector
        // The error is recorded in the collector first and then forwarded to the parent's
        // listener, so the list holds it even if that listener throws.
        collector.errors.add(error)
        collector.parent.errorListener().onError(error)
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        // The completer is stored on the target so the future can be completed later, and the
        // returned string serves as the future's debug tag. Any type other than 0, 18 and 19 is
        // treated as a TextureViewImpl.
        when (type) {
            0 -> {
                val requestListener = listener as RequestCompleteListener
                requestListener.completer = completer
                return "RequestCompleteListener[$requestListener]"
            }
            18 -> {
                val surface = listener as SettableSurface
                surface.completer = completer
                return "SettableFuture hashCode: " + surface.hashCode()
            }
            19 -> {
                (listener as SurfaceOutputImpl).closeCompleter = completer
                return "SurfaceOutputImpl close future complete"
            }
            else -> {
                (listener as TextureViewImpl).nextFrameCompleter.set(completer)
                return "textureViewImpl_waitForNextFrame"
            }
        }
    }

    override fun onActivityResult(value: Any?) {
        // Type 11 handles an image-picker result for FeedbackFragment; every other type treats the
        // value as a permission result for PasteOnImageFragment.
        when (type) {
            11 -> {
                val result = value as ActivityResult
                // -1 is Activity.RESULT_OK, so cancelled picks are ignored; any exception while
                // adding images is swallowed.
                if (result.resultCode == -1) {
                    try {
                        val intent = result.data
                        val clipData = intent?.clipData
                        val fragment = listener as FeedbackFragment
                        // A multi-select result arrives as clipData and takes this branch; a
                        // single pick arrives as intent.data further down.
                        if (clipData != null) {
                            val items = intent!!.clipData!!
                            val itemCount = items.itemCount
                            // The limit is checked before each add. Example: with 4 images
                            // attached and 5 picked, 2 are added, then the toast shows and the
                            // remaining items are dropped.
                            for (i in 0 until itemCount) {
                                // At most six images can be attached
                                if (fragment.imageUris.size == 6) {
                                    Toast.makeText(fragment.requireContext(), 2132018004, 0).show()
                                    break
                                }
                                val uri = intent.clipData?.getItemAt(i)?.uri
                                if (uri != null) {
                                    fragment.imageUris.add(uri)
                                }
                            }
                            // The adapter is refreshed even when nothing was added.
                            fragment._bindingFeedback.imagesRecycler.adapter?.notifyDataSetChanged()
                            return
                        }
                        // Reached only when clipData is null; a null data URI adds nothing but
                        // still refreshes the list.
                        val uri = intent?.data
                        if (uri != null) {
                            fragment.imageUris.add(uri)
                        }
                        fragment._bindingFeedback.imagesRecycler.adapter?.notifyDataSetChanged()
                    } catch (e: Exception) {
                    }
                }
            }
            else -> {
                // In this branch the value is the Boolean from a permission request; any other
                // value fails the cast.
                val isGranted = value as Boolean
                val fragment = listener as PasteOnImageFragment
                if (isGranted) {
                    // With the permission granted the photo is saved (the job is started on the IO
                    // dispatcher); a denial is handed back to the fragment instead.
                    CoroutineScope(Dispatchers.IO).launch { PasteOnImageThirdJob(fragment).invoke() }
                } else {
                    fragment.onPermissionDenied()
                }
            }
        }
    }

    override fun onFailure(it: Exception) {
        // The failure is only logged here with its stack trace; ShowScanFailedTask then runs on
        // Dispatchers.Main with the ScannerHost.
        Log.i("TAG", "processScannedError: ", it)
        CoroutineScope(Dispatchers.Main).launch(
            block = ShowScanFailedTask(listener as ScannerHost, null)
        )
    }

    override fun onMenuItemClick(item: MenuItem) {
        val itemId = item.itemId
        // listener must be a ScanResultFragment; unknown item ids fall into the empty else and do
        // nothing.
        val fragment = listener as ScanResultFragment
        when (itemId) {
            // The first item deletes the shown entry on IO. The others act directly on the fragment and need
            // historyModel's value.
            2131363508 -> {
                // The delete runs on IO, and DeleteHistoryAction receives this coroutine's scope.
                CoroutineScope(Dispatchers.IO).launch {
                    DeleteHistoryAction(fragment)(this)
                }
            }
            2131363510 -> {
                val value = fragment.historyModel?.value
                if (value != null) {
                    // A null history value skips navigation without any message.
                    fragment.goToWeb(value)
                }
            }
            2131363515 -> fragment.shareHistoryItem()
            2131363518 -> fragment.goToProtect(fragment.historyModel?.value.toString())
            else -> {
            }
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, list: MutableList<Purchase>?) {
        val manager = listener as BillingManager
        // Every error code is logged and then mapped to an ErrorType, which reaches
        // BillingManager.callbacks only when callbacks are registered. Codes -3 and -1 both map to
        // SERVICE_DISCONNECTED.
        when (result.responseCode) {
            -3, -1 -> {
                BillingManager.log("Initialization error: service disconnected/timeout. Trying to reconnect...")
                BillingManager.callbacks?.onError(ErrorType.SERVICE_DISCONNECTED)
            }
            // A success with a null list does nothing; otherwise each purchase, pending or not, is
            // handed to PurchaseHandlerTask on IO.
            0 -> if (list != null) {
                for (purchase in list) {
                    BillingManager.log("purchases --> $purchase")
                    CoroutineScope(Dispatchers.IO).launch(
                        block = PurchaseHandlerTask(manager, purchase, null)
                    )
                }
                val callbacks = BillingManager.callbacks
                // Premium is granted only when callbacks are registered and at least one purchase
                // in this update is PURCHASED. Example: a list holding only PENDING purchases
                // still has each purchase processed above but leaves premium unchanged.
                if (callbacks != null && list.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }) {
                    // The per-product logging below walks PurchaseStore's purchases, not the list
                    // from this update.
                    val purchases = PurchaseStore.getPurchases()
                    com.bumptech.glide.d_2.t("onProductsPurchased")
                    // Premium is set in three places: the status flow, the static flag and the
                    // persisted preference.
                    PremiumState.premiumStatus.update(true)
                    PremiumState.isPremium = true
                    AppPreferences.sharedPreferences.edit().putBoolean("IsPremiumPurchased", true).apply()
                    for (purchase in purchases) {
                        if (purchase != null) {
                            for (product in purchase.products) {
                                com.bumptech.glide.d_2.t("purchase$product")
                                Analytics.logEvent("1st_premium_2p_closed_cross&text_from_text")
                                when (product) {
                                    "QR_YEARLY_PLAN_BASE" -> {
                                        com.bumptech.glide.d_2.t("Weekly subscription purchased")
                                        Analytics.logEvent("yearly_purchased")
                                    }
                                    "weekly" -> {
                                        com.bumptech.glide.d_2.t("Yearly subscription purchased")
                                        Analytics.logEvent("weekly_purchased")
                                    }
                                    "weeklytrial" -> {
                                        com.bumptech.glide.d_2.t("Lifetime purchase made")
                                        Analytics.logEvent("free_trial_purchased")
                                    }
                                    else -> com.bumptech.glide.d_2.t("Unknown product purchased: $product")
                                }
                            }
                        }
                    }
                    // The UI is refreshed through the registered callbacks' activity, which must
                    // be a MainActivity.
                    PremiumHandler.refresh(callbacks.activity as MainActivity)
                }
            }
            1 -> {
                BillingManager.log("User pressed back or canceled a dialog. Response code: ${result.responseCode}")
                BillingManager.callbacks?.onError(ErrorType.USER_CANCELED)
            }
            2 -> {
                BillingManager.log("Network connection is down. Response code: ${result.responseCode}")
                BillingManager.callbacks?.onError(ErrorType.SERVICE_UNAVAILABLE)
            }
            3 -> {
                BillingManager.log(
                    "Billing API version is not supported for the type requested. Response code: ${result.responseCode}"
                )
                BillingManager.callbacks?.onError(ErrorType.BILLING_UNAVAILABLE)
            }
            4 -> {
                BillingManager.log(
                    "Requested product is not available for purchase. Response code: ${result.responseCode}"
                )
                BillingManager.callbacks?.onError(ErrorType.ITEM_UNAVAILABLE)
            }
            5 -> {
                BillingManager.log("Invalid arguments provided to the API. Response code: ${result.responseCode}")
                BillingManager.callbacks?.onError(ErrorType.DEVELOPER_ERROR)
            }
            6 -> {
                BillingManager.log("Fatal error during the API action. Response code: ${result.responseCode}")
                BillingManager.callbacks?.onError(ErrorType.ERROR)
            }
            7 -> {
                BillingManager.log(
                    "Failure to purchase since item is already owned. Response code: ${result.responseCode}"
                )
                BillingManager.callbacks?.onError(ErrorType.ITEM_ALREADY_OWNED)
            }
            8 -> {
                BillingManager.log("Failure to consume since item is not owned. Response code: ${result.responseCode}")
                BillingManager.callbacks?.onError(ErrorType.ITEM_NOT_OWNED)
            }
            else -> {
                // Any code not listed above, such as 12, is reported as a generic ERROR.
                BillingManager.log("Initialization error: ")
                BillingManager.callbacks?.onError(ErrorType.ERROR)
            }
        }
    }

    override fun onSuccess(result: Any?) {
        val target = listener
        // Every type holds the Kotlin function that receives the result, so a listener that is
        // not a function fails with a ClassCastException.
        when (type) {
            2 -> (target as (Any?) -> Any?).invoke(result)
            6 -> (target as (Any?) -> Any?).invoke(result)
            9 -> (target as (Any?) -> Any?).invoke(result)
            12 -> (target as (Any?) -> Any?).invoke(result)
            else -> (target as (Any?) -> Any?).invoke(result)
        }
    }

    override fun transform(value: Any?): Any? {
        // Type 23 passes the value through and only checks that it is a Stage. Other types map the
        // value with StateMapper and need a State back, or a ClassCastException is thrown.
        return when (type) {
            23 -> value as Stage
            else -> {
                val mapper = listener as StateMapper
                mapper.invoke(value) as State
            }
        }
    }
}
