/*
 * Wraps one untyped target object and implements many unrelated callback, loader and reader
 * interfaces, so each instance acts in whichever role its constructor picked. The roles include a
 * CameraX ImageCapture config builder, a Glide Uri stream loader, a byte reader over an
 * InputStream, a Reed-Solomon corrector, a view-factory registry, a future callback, and ad and
 * menu listeners. Constructors set kind and target together. Most methods then cast target to the
 * one type they need, so calling a method that does not match the role throws ClassCastException.
 * Only the ad callbacks branch on kind. Nested roles are built by wrapping a new instance:
 * toTraceMetric does this for each subtrace, and the Glide factory passes itself to UriLoader.
 */
package ad.parser

import adevents.AdShowListener
import adfailures.AdFailureListener
import adflow.AdResultHandler
import adstate.AdDisplayState
import analytics.AnalyticsConnectorImpl
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.Rational
import android.util.Size
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.work.impl.WorkDatabase

import androidx.arch.core.util.Function as MappingFunction
import com.google.zxing.ChecksumException
import app.content.BundleUtils
import androidx.camera.core.DynamicRange
import androidx.camera.core.ImageCapture
import androidx.camera.core.internal.IoConfig
import androidx.camera.core.internal.TargetConfig
import com.google.mlkit.vision.barcode.common.Barcode as DetectedCode
import com.google.firebase.perf.metrics.Counter
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.session.PerfSession
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import com.gardevex.qrscannerlite.ui.fragments.DetectedCodesFragment
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.CameraFragment
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import updatecontext.ContextModule
import components.ProviderFactory
import dagger.internal.DoubleCheck
import eventreceiver.AnalyticsEventReceiver
import androidx.camera.core.impl.utils.executor.CameraXExecutors as CameraExecutors
import factories.DependencyFactory
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.core.impl.utils.futures.FutureCallback
import androidx.camera.core.impl.utils.futures.Futures
import com.bumptech.glide.gifdecoder.GifHeaderParser
import com.google.common.util.concurrent.ListenableFuture
import history.OnItemClickListener
import imageheader.EndOfFileException
import imageheader.Reader
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuBuilder.Callback as MenuBuilderCallback
import androidx.core.app.FrameMetricsAggregator as FrameMetricsRecorder
import com.bumptech.glide.load.model.UriLoader.LocalUriFetcherFactory
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.UriLoader
import app.backpress.DialogHost
import perfmetrics.TraceMetric
import placement.MainThreadExecutor
import placement.PlacementController
import placement.PlacementLoadTask
import placement.PrerenderLimits
import placement.PrerenderPolicy
import placement.SingleDependencyFactory
import prerender.PrerenderTask
import providers.TripleDependencyFactory
import com.google.zxing.common.reedsolomon.GenericGF as GaloisField
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder
import com.google.zxing.common.reedsolomon.ReedSolomonException
import scanner.ScanWorker
import app.main.lastBarcode
import scan.ScanData
import shared.CombiningFactory
import shared.LoadFlags
import text.TextViewHelper
import util.GlideUtil
import viewpool.ViewFactory
import viewpool.ViewPool

import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.Objects
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.TimeoutException

import kotlin.Pair

// One type serving several roles: kind selects the role and target holds its state.
open class ImageSource  : ViewPool, ModelLoaderFactory<Uri, InputStream>, LocalUriFetcherFactory<InputStream>,
    androidx.camera.core.impl.E0_2, AdShowListener, AdFailureListener, Reader, AsyncFunction<Any?, Any?>, FutureCallback<Any?>,
    OnItemClickListener, AnalyticsEventReceiver, MenuBuilderCallback {
    companion object {
        @Volatile
        @JvmField
        var instance: ImageSource? = null

        /**
         * Adds every value of every header entry to the connection. addRequestProperty appends, so
         * a key with three listed values yields three values for that header rather than only the
         * last. Keys must be Strings and values Lists of Strings, or the casts throw
         * ClassCastException. An empty map adds nothing.
         */
        @JvmStatic
        fun addRequestProperties(connection: HttpURLConnection, headers: Map<*, *>) {
            for (entry in headers.entries) {
                val key = entry.key as String
                for (value in entry.value as List<*>) {
                    connection.addRequestProperty(key, value as String)
                }
            }
        }
       }
    /**
     * Role-specific state whose runtime type is fixed by the constructor; methods cast it without
     * checking kind.
     */
    @JvmField
    var   target    : Any?  =null

    /**
     * Role selector; only the ad callbacks read it, where 8 picks the CameraFragment path.
     * Elsewhere it just records which constructor was used.
     */
    @JvmField
    var kind    : Int   =0

    /** Kind 10's update component: the provider of the app update manager (AppUpdateClickListener). */
    val provider: Any? get() = target

    /**
     * Generic form for callers that already have the target, as toTraceMetric does with kind 15
     * for each subtrace Trace.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target}

    constructor(workDatabase: WorkDatabase) {
        kind = 19
        this.target = workDatabase}

    /**
     * Kind 16 stores a TextViewHelper built around the view, not the view itself.
     */
    constructor(view: TextView) {
        kind = 16
        this.target = TextViewHelper(view)}

    /**
     * Same role as kind 6 from the Int constructor, but it starts from the caller's bundle, which
     * is validated and filled in place.
     */
    constructor(config: androidx.camera.core.impl.MutableOptionsBundle) {
        initImageCaptureBuilder(config)
    }

    /**
     * Creates the default target for a kind. Kind 4 gets a ModelCache sized 500, 13 an empty
     * ArrayDeque pool used by release, 18 a Reed-Solomon decoder over the MaxiCode field used by
     * correctErrors, 21 a HashMap, 26 a FrameMetricsAggregator for stopTracking, and 3 no target.
     * Any other value gets a ConcurrentHashMap, which register and obtain require.
     */
    constructor(int: Int
             ) {
        kind = int
        when (int){
            3-> target = null
            4-> target = ModelCache<Any?, Any?>(500L)
            // Kind 6 starts from an empty bundle, so it always gets a generated target name.
            6-> initImageCaptureBuilder(androidx.camera.core.impl.MutableOptionsBundle.create())
            13-> {
                val charTable = GlideUtil.CHAR_TABLE
                target = ArrayDeque<Any>(0)
            }
            18-> target = ReedSolomonDecoder(GaloisField.MAXICODE_FIELD_64)
            21-> target = HashMap<Any, Any>()
            26-> target = FrameMetricsRecorder(9)
            else -> target = ConcurrentHashMap<Any, Any>()
        }
    }


    /**
     * Kind 10 builds a chain of Dagger providers over a wrapped module and keeps only the last one
     * as target. DoubleCheck.provider caches the first result, so each factory runs at most once
     * per instance no matter how often downstream providers ask for it.
     */
    constructor(module: ContextModule) {

        kind = 10
        // The wrapped module, not the argument, is what every factory below receives.
        val moduleHolder = ContextModule(module, 8)

        val searchTermsSourceImageSource   =DoubleCheck.provider(
            DependencyFactory(moduleHolder, 9)
        );
        val appStateProviderWrapperImageSource =DoubleCheck.provider(
            CombiningFactory(6, moduleHolder, searchTermsSourceImageSource)
        );
        val timeSourceImageSource=DoubleCheck.provider(
            SingleDependencyFactory(moduleHolder, 10)
        );
        // Depends on the two cached providers above, so they must be built first.
        val contextImageSource=DoubleCheck.provider(
            TripleDependencyFactory(
                13,
                appStateProviderWrapperImageSource,
                timeSourceImageSource,
                moduleHolder
            )
        );
        // Only this final provider stays reachable afterwards, through target and the provider
        // property.
        this.target =DoubleCheck.provider(
            ProviderFactory(contextImageSource, 6)
        )
    }

    /**
     * Prepares the bundle that buildImageCapture, g and m all cast target to, so it must run
     * before any of them.
     */
    private fun initImageCaptureBuilder(config: androidx.camera.core.impl.MutableOptionsBundle) {
        kind = 6

        target = config

        // Reject a configured target class other than ImageCapture.
        var targetClassValue: Any? = null
        // A missing option surfaces as IllegalArgumentException here, so the catch maps absence to
        // null.
        try {
            targetClassValue = config.retrieveOption(TargetConfig.OPTION_TARGET_CLASS)
        } catch (e: IllegalArgumentException) {
        }
        // A null or ImageCapture class passes; any other class throws. For example, a bundle
        // already tagged for another use case is rejected.
        val k = targetClassValue as Class<*>?
        if (k != null && k != ImageCapture::class.java) {
            throw IllegalArgumentException(
                "Invalid target class configuration for "
                        + this + ": " + k
            )
        }

        (target as androidx.camera.core.impl.MutableOptionsBundle).insertOption(
            androidx.camera.core.impl.UseCaseConfig.OPTION_CAPTURE_TYPE,
            androidx.camera.core.impl.UseCaseConfigFactory.CaptureType.IMAGE_CAPTURE
        )

        // Add the target class to the configuration.
        val mutableConfig = target as androidx.camera.core.impl.MutableOptionsBundle
        // Written after the check, so an unset class becomes ImageCapture and a matching one is
        // rewritten unchanged.
        mutableConfig.insertOption(TargetConfig.OPTION_TARGET_CLASS, ImageCapture::class.java)
        var targetName: Any? = null
        try {
            targetName = mutableConfig.retrieveOption(TargetConfig.OPTION_TARGET_NAME)
        } catch (e: IllegalArgumentException) {
        }
        // Only an absent name is replaced, so a caller-set name survives. Generated names are the
        // canonical class name, a dash and a random UUID, so they are unique per call.
        if (targetName == null) {
            // If the target name is not set by the application, generate a name
            // for the use case.
            val name = "${ImageCapture::class.java.canonicalName}-${UUID.randomUUID()}"
            (target as androidx.camera.core.impl.MutableOptionsBundle).insertOption(TargetConfig.OPTION_TARGET_NAME, name)
        }
    }

    /**
     * Kind 8 only resumes the camera fragment. Other kinds first mark the dismissal in
     * AdDisplayState and then let the handler finish, so the state is updated before the handler
     * runs.
     */
    override fun onAdDismissed() {
        when (kind) {
            8 -> CameraFragment.resumeAfterAd(target as CameraFragment)
            else -> {
                AdDisplayState.onDismissed()
                (target as AdResultHandler).onAdFinished()
            }
        }
    }

    /**
     * Forwards app-exception bundles to the analytics connector under a fixed origin string and a
     * fixed event name.
     */
    override fun onAppExceptionEvent(bundle: Bundle) {
        (target as AnalyticsConnectorImpl).logEvent("clx", "_ae", bundle)
    }

    /**
     * Runs the mapping function on the calling thread and wraps its result in an already-completed
     * future. An exception from the function propagates to the caller instead of failing the
     * future.
     */
    override fun apply(d: Any?): ListenableFuture<Any?> {
        return Futures.immediateFuture((target as MappingFunction<Any?, Any?>).apply(d))
    }

    /**
     * Capacity is ignored. A second registration for the same tag replaces the earlier factory,
     * and ConcurrentHashMap rejects a null tag or factory with NullPointerException.
     */
    override fun register(tag: String, factory: ViewFactory, capacity: Int) {
        (target as ConcurrentHashMap<Any, Any>).put(tag, factory)
    }

    /**
     * Target must be an ActionMenuView. Its item listener is read by reflection on each call; the
     * method returns false when none is set and otherwise whatever the listener returns.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        // ActionMenuView keeps its item listener in a package-private field with no getter.
        val listener = ActionMenuView::class.java.getDeclaredField("mOnMenuItemClickListener")
            .apply { isAccessible = true }.get(target) as ActionMenuView.OnMenuItemClickListener?
        return listener != null && listener.onMenuItemClick(item)
    }

    /**
     * Creates a new view on every call through the registered factory; nothing is pooled. An
     * unregistered tag throws NoSuchElementException with no message.
     */
    override fun obtain(tag: String): View {
        val views = target as ConcurrentHashMap<Any, Any>
        val factory = views.get(tag) ?: throw NoSuchElementException(null as String?)
        return (factory as ViewFactory).createView()
    }

    @Throws(IOException::class)
    override fun getUInt16(): Int {
        // Big-endian: the first byte read is the high one, so bytes 0x12 then 0x34 give 0x1234.
        // Either read throws EndOfFileException at end of stream.
        return getUInt8().toInt() shl 8 or getUInt8().toInt()
    }

    /**
     * Fills buffer from offset 0 until byteCount bytes are read or the stream ends, retrying after
     * short reads from the stream.
     */
    @Throws(IOException::class)
    override fun read(byteCount: Int, buffer: ByteArray): Int {
        var total = 0
        var read = 0
        while (total < byteCount) {
            read = (target as InputStream).read(buffer, total, byteCount - total)
            if (read == -1) {
                break
            }
            total += read
        }
        // Throws only when nothing was read and the stream ended. A partial read returns its
        // count, so asking for 10 when 4 remain returns 4. A byteCount of 0 returns 0 without
        // touching the stream.
        if (total == 0 && read == -1) {
            throw EndOfFileException()
        }
        return total
    }

    /**
     * Exposes the live bundle, so edits made through it affect later buildImageCapture and m
     * calls.
     */
    override fun g(): androidx.camera.core.impl.MutableConfig {
        return target as androidx.camera.core.impl.MutableOptionsBundle
    }

    /**
     * Opens the Uri through the ContentResolver target. build(multiFactory) passes this instance
     * to UriLoader, which routes every load here.
     */
    override fun build(uri: Uri): com.bumptech.glide.load.data.DataFetcher<InputStream> {
        return com.bumptech.glide.load.data.StreamLocalUriFetcher(target as ContentResolver, uri)
    }

    /**
     * Target is the DetectedCodesFragment that owns the list. Both branches navigate with the same
     * two resource ids.
     */
    override fun onItemClick(position: Int, qrCodeHistoryModel: QRCodeHistoryModel) {
        val fragment = target as DetectedCodesFragment
        // History mode passes the clicked model in the bundle. Otherwise the code is handed over
        // through lastBarcode, which the result screen shows.
        if (fragment.isHistoryMode) {
            Log.d("detected_navigation", "onItemClick: navigate to scan if")
            fragment.navigate(
                2131361931, 2131363674,
                BundleUtils.createBundle(Pair("qrCodeHistoryModel", qrCodeHistoryModel))
            )
        } else {
            val context: Context = fragment.requireContext()
            // An active network with Wi-Fi, cellular or Ethernet transport logs the first event.
            // No active network, no capabilities, or only other transports logs the second.
            val manager = context.getSystemService("connectivity") as ConnectivityManager
            val activeNetwork: Network? = manager.activeNetwork
            val networkCapabilities: NetworkCapabilities? =
                if (activeNetwork != null) manager.getNetworkCapabilities(activeNetwork) else null
            if (networkCapabilities != null
                && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
            ) {
                fragment.logEvent("scan_with_internet_and_camera_sy_false")
            } else {
                fragment.logEvent("scan_with_without_internet_and_camera_sy_false")
            }
            Log.d("detected_navigation", "onItemClick: navigate to scan else")
            // The position must be a valid index into ScanData.pendingFiles. The selected code is
            // set before navigating.
            lastBarcode = ScanData.pendingFiles[position] as DetectedCode
            // Goes through DialogHost with no bundle, unlike the history branch, which passes the
            // model to fragment.navigate.
            DialogHost.navigateWithActions(fragment, 2131361931, 2131363674)
        }
    }

    override fun changeCapacity(capacity: Int, tag: String) {
        // Capacity is not tracked.
    }

    /**
     * Turns the prepared bundle into an ImageCapture in four steps. It fills in the input format,
     * wraps the bundle in an ImageCaptureConfig, validates and builds, and then checks the IO
     * executor and flash options. Those last checks run after build, so a bad flash setting throws
     * and the built object is never returned.
     */
    fun buildImageCapture(): ImageCapture {
        val bufferFormatOption = androidx.camera.core.impl.ImageCaptureConfig.OPTION_BUFFER_FORMAT
        val config = target as androidx.camera.core.impl.MutableOptionsBundle
        var screenFlash: Any? = null
        var bufferFormatValue: Any? = null
        try {
            bufferFormatValue = config.retrieveOption(bufferFormatOption)
        } catch (e: IllegalArgumentException) {
        }
        // A buffer format wins when set. Otherwise, output format 1 selects input format 4101 with
        // 10-bit HDR dynamic range, and any other or missing output format selects 256.
        val bufferFormat = bufferFormatValue as Int?
        if (bufferFormat != null) {
            config.insertOption(androidx.camera.core.impl.ImageInputConfig.OPTION_INPUT_FORMAT, bufferFormat)
        } else {
            val defaults = ImageCapture.DEFAULT_CONFIG
            val outputFormatOption = androidx.camera.core.impl.ImageCaptureConfig.OPTION_OUTPUT_FORMAT
            var outputFormat: Any? = null
            try {
                outputFormat = config.retrieveOption(outputFormatOption)
            } catch (e: IllegalArgumentException) {
            }
            if (Objects.equals(outputFormat, Integer.valueOf(1))) {
                config.insertOption(androidx.camera.core.impl.ImageInputConfig.OPTION_INPUT_FORMAT, 4101)
                config.insertOption(androidx.camera.core.impl.ImageInputConfig.OPTION_INPUT_DYNAMIC_RANGE, DynamicRange.HDR_UNSPECIFIED_10_BIT)
            } else {
                config.insertOption(androidx.camera.core.impl.ImageInputConfig.OPTION_INPUT_FORMAT, 256)
            }
        }
        val imageCaptureConfig =
            androidx.camera.core.impl.ImageCaptureConfig(androidx.camera.core.impl.OptionsBundle.from(config))
        androidx.camera.core.impl.ImageOutputConfig.validateConfig(imageCaptureConfig)
        // ImageCapture's constructor is package-private; the public Builder builds it from the config.
        val imageCapture = ImageCapture.Builder.fromConfig(imageCaptureConfig as androidx.camera.core.impl.Config).build()
        val targetResolutionOption = androidx.camera.core.impl.ImageOutputConfig.OPTION_TARGET_RESOLUTION
        var targetResolution: Any? = null
        try {
            targetResolution = config.retrieveOption(targetResolutionOption)
        } catch (e: IllegalArgumentException) {
        }
        val size = targetResolution as Size?
        if (size != null) {
            Rational(size.width, size.height)
        }
        val ioExecutorOption = IoConfig.OPTION_IO_EXECUTOR
        // Defaults to the CameraX IO executor. A stored option replaces it, even a stored null,
        // which then fails the check below.
        var ioExecutor: Any? = CameraExecutors.ioExecutor()
        try {
            ioExecutor = config.retrieveOption(ioExecutorOption)
        } catch (e: IllegalArgumentException) {
        }
        androidx.core.util.Preconditions.checkNotNull(ioExecutor as Executor?, "The IO executor can't be null")
        val flashModeOption = androidx.camera.core.impl.ImageCaptureConfig.OPTION_FLASH_MODE
        // A missing flash option skips both checks. When present, the mode must be 0 to 3, and
        // mode 3 also needs a ScreenFlash option: flash mode 3 with no screen flash set throws.
        if (config.containsOption(flashModeOption)) {
            val flashMode = config.retrieveOption(flashModeOption) as Int?
            if (flashMode == null || flashMode != 0 && flashMode != 1 && flashMode != 3
                && flashMode != 2
            ) {
                throw IllegalArgumentException("The flash mode is not allowed to set: " + flashMode)
            }
            if (flashMode == 3) {
                val screenFlashOption = androidx.camera.core.impl.ImageCaptureConfig.OPTION_SCREEN_FLASH
                try {
                    screenFlash = config.retrieveOption(screenFlashOption)
                } catch (e: IllegalArgumentException) {
                }
                if (screenFlash == null) {
                    throw IllegalArgumentException("The flash mode is not allowed to set to FLASH_MODE_SCREEN without setting ScreenFlash")
                }
            }
        }
        return imageCapture
    }

    /**
     * Converts a Perf Trace target into a TraceMetric: name, start time, duration, counters,
     * subtraces, custom attributes and sessions. Each subtrace is converted recursively by
     * wrapping it in a new kind 15 instance, so the output nests as deeply as the trace tree.
     */
    fun toTraceMetric(): TraceMetric {
        val builder = TraceMetric.newBuilder()
        builder.setName((target as Trace).e)
        builder.setClientStartTimeUs((target as Trace).l.b)
        val trace = target as Trace
        builder.setDurationUs(trace.l.d(trace.m))
        for (counter in (target as Trace).f.values as Collection<Counter>) {
            val name = counter.b
            builder.putCounter(counter.c.get(), name)
        }
        val subtraces = (target as Trace).i
        if (!subtraces.isEmpty()) {
            for (subtrace in subtraces as ArrayList<Trace>) {
                builder.addSubtrace(ImageSource(subtrace, 15).toTraceMetric())
            }
        }
        builder.putAllCustomAttributes((target as Trace).getAttributes())
        val sessionTrace = target as Trace
        // Copies the session list while holding its lock, so concurrent additions cannot change it
        // mid-iteration. Null entries are dropped, and the copy is read-only.
        val sessions: List<PerfSession> = synchronized(sessionTrace.h) {
            val nonNullSessions = ArrayList<PerfSession>()
            for (session in sessionTrace.h as List<PerfSession?>) {
                if (session != null) {
                    nonNullSessions.add(session)
                }
            }
            Collections.unmodifiableList(nonNullSessions)
        }
        // Sessions are added only when PerfSession.d returns an array.
        val perfSessions = PerfSession.d(sessions)
        if (perfSessions != null) {
            builder.addAllPerfSessions(Arrays.asList(*perfSessions))
        }
        return builder.build() as TraceMetric
    }

    /**
     * Returns a new ImageCaptureConfig over the current bundle on every call.
     */
    override fun m(): androidx.camera.core.impl.UseCaseConfig<*> {
        return androidx.camera.core.impl.ImageCaptureConfig(
            androidx.camera.core.impl.OptionsBundle.from(target as androidx.camera.core.impl.MutableOptionsBundle)
        )
    }

    /**
     * Corrects one block in place. The codewords from start through data plus ec count are
     * decoded, and only the data part is written back. A failed decode becomes ChecksumException
     * and leaves codewordBytes unchanged.
     */
    @Throws(ChecksumException::class)
    fun correctErrors(codewordBytes: ByteArray, start: Int, dataCodewords: Int, ecCodewords: Int, mode: Int) {
        val codewords : Int = dataCodewords + ecCodewords
        // Mode 0 uses every codeword; otherwise only the odd or even ones.
        val divisor    : Int  = if (mode == 0) 1 else 2
        // Mode 1 takes even indices and mode 2 odd ones into a half-size array. For example, 10
        // data and 20 ec codewords in mode 1 give a 15-slot array from indices 0, 2 up to 28, and
        // tell the decoder there are 10 ec codewords.
        val codewordsInts   : IntArray = IntArray(codewords / divisor)
        for (i in 0 until codewords) {
            if (mode == 0 || i % 2 == mode - 1) {
                // Masks to 0..255 so negative bytes become their unsigned values.
                codewordsInts[i / divisor] = codewordBytes[i + start].toInt() and 0xff
            }
        }
        try {
            (target as ReedSolomonDecoder).decode(codewordsInts, ecCodewords / divisor)
        } catch (ignored: ReedSolomonException) {
            throw ChecksumException.getChecksumInstance()
        }
        // Writes back data positions only, with the same index mapping. In the example above, even
        // indices 0 to 8 are filled from slots 0 to 4.
        for (i in 0 until dataCodewords) {
            if (mode == 0 || i % 2 == mode - 1) {
                codewordBytes[i + start] = codewordsInts[i / divisor].toByte()
            }
        }
    }

    @Throws(IOException::class)
    override fun getUInt8(): Short {
        val read = (target as InputStream).read()
        if (read == -1) {
            throw EndOfFileException()
        }
        return read.toShort()
    }

    /**
     * A timeout fails the completer. Any other failure completes it with an empty list, so callers
     * see no results rather than an error.
     */
    override fun onFailure(t: Throwable) {
        val isTimeout = t is TimeoutException
        val completer = target as Completer<Any?>
        if (isTimeout) {
            completer.setException(t)
        } else {
            completer.set(Collections.emptyList<Any>())
        }
    }

    /**
     * Completes with a fresh ArrayList copy of the list; a non-List result throws
     * ClassCastException.
     */
    override fun onSuccess(result: Any?) {
        val list = result as List<*>
        val copy = ArrayList<Any?>(list)
        (target as Completer<Any?>).set(copy)
    }

    /**
     * Target must be an ActionMenuView. The mode change is forwarded only when it has a callback
     * set.
     */
    override fun onMenuModeChange(menu: MenuBuilder) {
        // ActionMenuView keeps this callback in a package-private field with no getter.
        val callback = ActionMenuView::class.java.getDeclaredField("mMenuBuilderCallback")
            .apply { isAccessible = true }.get(target) as MenuBuilderCallback?
        if (callback != null) {
            callback.onMenuModeChange(menu)
        }
    }

    /**
     * Target is a PlacementLoadTask. The method either starts a prerender and returns early,
     * leaving isPrerendering true and the listener unnotified, or tells the listener's controller
     * the ad unit is ready and leaves isPrerendering false. The status argument is not read.
     */
    fun onPlacementLoaded(status: Int) {
        val notifyLoad = LoadFlags.notifyLoad
        val controller = (target as PlacementLoadTask).placement
        if (notifyLoad) {
            // Dispatched before the prerender decision, so it fires on both paths.
            controller.adUnit.bridge.dispatchEvent("load", null)
        }
        val adUnit = controller.adUnit
        val context = controller.context
        val prerendered = adUnit.isPrerendered
        var started = false
        if (!prerendered) {
            val placementData = controller.placementData
            if (placementData.prerenderingRequested) {
                val activeCount = PrerenderLimits.activeCount
                val maxCount = PrerenderLimits.maxCount
                // A prerender starts only when four conditions hold: the unit is not prerendered,
                // prerendering was requested, fewer than maxCount are active, and the policy
                // allows it. For example, 1 of 2 active starts one and raises the count to 2.
                if (activeCount < maxCount && !PrerenderPolicy.isDisabled()) {
                    com.bumptech.glide.c_2.d(
                        "TJAdUnit",
                        "Pre-rendering ad unit for placement: " + placementData.placementName,
                        4
                    )
                    // The clamp keeps activeCount at most maxCount.
                    if (++PrerenderLimits.activeCount > maxCount) {
                        PrerenderLimits.activeCount = maxCount
                    }
                    adUnit.isPrerendered = false
                    // Posted to the main thread, so prerendering runs after this method returns.
                    MainThreadExecutor.post(PrerenderTask(adUnit, context, placementData, true))
                    started = true
                    controller.isPrerendering = started
                    return
                }
            }
        }
        // Reached only when no prerender started; with a null listener nobody is told.
        val listener = adUnit.listener
        if (listener != null) {
            (listener.controller as PlacementController).onAdUnitReady()
        }
        controller.isPrerendering = started
    }

    /**
     * Holds the worker lock across the check and the send, so another holder of the same lock
     * cannot change isActive in between. An inactive worker gets no message.
     */
    fun postMessageIfActive() {
        synchronized((target as ScanWorker).lock) {
            val worker = target as ScanWorker
            if (worker.isActive) {
                worker.handler.obtainMessage(2131364081).sendToTarget()
            }
        }
    }

    /**
     * Clears the parser and returns it to the pool deque. The method is synchronized on this
     * instance because ArrayDeque is not thread-safe. The deque is unbounded, so offer always
     * succeeds.
     */
    @Synchronized
    fun release(parser: GifHeaderParser) {
        parser.clear()
        (target as ArrayDeque<Any>).offer(parser)
    }

    /**
     * Skips up to total bytes and returns how many were skipped; a negative request skips nothing.
     * When stream.skip makes no progress, one byte is read to tell end of stream from a stall. For
     * example, total 100 with skip giving 60 then 0 and a readable byte leaves 39 to go.
     */
    @Throws(IOException::class)
    override fun skip(total: Long): Long {
        if (total < 0L) {
            return 0L
        }
        var remaining = total
        while (remaining > 0L) {
            val stream = target as InputStream
            val skipped = stream.skip(remaining)
            if (skipped > 0L) {
                remaining -= skipped
                continue
            }
            if (stream.read() == -1) {
                break
            }
            remaining -= 1L
        }
        return total - remaining
    }

    fun stopTracking(activity: Activity) {
        // FrameMetricsAggregator.remove drops the first reference to this activity and removes
        // the frame-metrics listener from its window, even when no reference matched.
        (target as FrameMetricsRecorder).remove(activity)
    }

    /**
     * Kind 8 only logs; other kinds record the impression in AdDisplayState.
     */
    override fun onAdImpression() {
        when (kind) {
            8 -> {
                Log.d("Fragment", "Ad Impression logged")
            }
            else -> AdDisplayState.onImpression()
        }
    }

    /**
     * Passes this instance as the LocalUriFetcherFactory, so each load calls build(uri) on it and
     * target must be a ContentResolver.
     */
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Uri, InputStream> {
        return UriLoader(this)
    }

    override fun teardown() {
        // Nothing to release.
    }

    /**
     * Works like onAdDismissed but skips AdDisplayState.onDismissed, so a failed show is not
     * recorded as a dismissal.
     */
    override fun onAdFailedToShow() {
        when (kind) {
            8 -> CameraFragment.resumeAfterAd(target as CameraFragment)
            else -> {
                (target as AdResultHandler).onAdFinished()
            }
        }
    }
}
