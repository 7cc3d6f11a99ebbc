/*
 * Groups many unrelated callbacks and helpers in one class, where the integer kind decides what
 * the two untyped slots, target and payload, hold and which branch each method takes. Constructors
 * fill the slots for a kind. Each method later casts them back to the types that kind stored, so a
 * method works only on an instance built for a matching kind. The areas covered are native ad load
 * and failure callbacks, a view pager adapter, a serializer cache, crash report cleanup, future
 * and flow callbacks, a WebVTT parser, a program table reader, a decoder registry, a disk cache
 * key builder and barcode alignment geometry on a BitMatrix. The companion holds configuration
 * shared by every instance, which sendBeacon reads.
 */
package app.dispatch

import android.app.Activity
import android.content.Intent
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.camera.core.impl.X_2
import androidx.camera.core.impl.d0_2
import androidx.camera.core.impl.e0_2
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.camera.core.impl.utils.futures.FutureCallback
import androidx.camera.core.processing.TargetUtils
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.util.Pools
import androidx.core.util.Preconditions
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.I_2
import androidx.viewpager.widget.ViewPager
import androidx.work.impl.WorkDatabase_Impl
import gd.hilt.ComponentContextWrapper
import app.adlog.AdEventLogger
import advertisement.nativead.NativeAdHelper
import advertisement.nativead.NativeAdSettings
import app.alignment.AlignmentFinder
import app.alignment.AlignmentMark
import com.google.zxing.NotFoundException
import com.google.zxing.ResultPoint
import com.google.zxing.ResultPointCallback
import com.google.zxing.common.BitMatrix
import com.google.zxing.common.detector.MathUtils
import app.bits.BitReader
import com.bumptech.glide.util.LruCache
import app.caching.HexChars
import app.camera.CancelSignalException
import app.camera.KindedTask
import app.casing.TextCase
import app.collectors.CheckedCollector
import com.google.common.util.concurrent.ListenableFuture
import androidx.camera.core.Logger
import app.content.ErrorCode
import app.content.SharedStore
import app.content.SharedWorker
import app.context.Context2
import app.continuations.KindedContinuation
import app.crash.CrashReportController
import app.crashfiles.ReportFileStore
import app.crashfiles.ReportPersistence
import app.cues.CueParser
import app.cues.TimedCues
import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener
import app.digests.DigestEntry
import app.diverrors.ErrorReporting
import app.divmodel.DivAnimatorItem
import app.divroot.DivRootView
import app.divviews.DivHolderView
import app.extract.OutputSink
import onboarding.OnboardingTracker
import app.flows.ForwardingCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.holders.ValueHolder
import app.indicator.DotsPager
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Options
import app.logging.ParsingLogger
import app.media.ByteReader
import app.media.Checks
import app.media.ColorParser
import app.media.CueSink
import app.media.TimeShifter
import app.mediaerrors.MediaParseException
import app.pagehelpers.PageChangeHelper
import app.pagelisteners.PageListenerAdapter
import app.placements.ErrorType
import app.placements.PlacementRegistry
import app.placements.PlacementRequest
import app.pooling.KindedFactory
import com.bumptech.glide.util.pool.FactoryPools
import app.programs.ProgramMapReader
import app.providers.IndexedProvider
import app.registry.DecoderEntry
import app.resources.DrawableResource
import app.runnables.DefaultParsingLogger
import app.runnables.KindedRunnable
import app.serialcache.CacheEntry
import app.serialcache.ParametrizedCache
import app.serialcache.TypeKey
import app.subtitle.CssParser
import app.subtitle.CueBlockParser
import app.subtitle.CueInfo
import app.subtitle.CueStyle
import app.subtitle.HeaderValidator
import app.surface.OutConfig
import app.surface.OutputSurfaceHandler
import app.surface.SurfaceEntry
import app.templates.TemplateSource
import app.text.CharsetConstants
import app.transport.SectionConsumer
import app.transport.SectionReader
import app.transport.StreamExtractor
import app.transport.TrackIdSource
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.gardevex.qrscannerlite.ui.fragments.LanguagesFragment
import com.gardevex.qrscannerlite.ui.fragments.ScanResultFragment
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.HistoryFragment
import com.gardevex.qrscannerlite.ui.fragments.languages.language.onboard.OnboardLanguage
import com.tapjoy.TJAdUnitActivity
import java.io.File
import java.io.IOException
import java.util.Arrays
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import kotlin.coroutines.coroutineContext
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer

/**
 * Every constructor ends in the primary one, so kind, target and payload are always set together;
 * the secondary constructors only choose a kind and build the slot values. No method checks that
 * it matches the kind, so calling one on an instance of another kind fails at its cast with
 * ClassCastException or NullPointerException.
 */
@Suppress("UNCHECKED_CAST")
class TaggedDispatcher2(
    @JvmField val kind: Int,
    @JvmField var target: Any?,
    @JvmField var payload: Any?,
) : FutureCallback<Any?>, NativeAdSettings, Context2, Flow<Any?>, DotsPager, e0_2, CueParser, SectionConsumer, ParametrizedCache, SuccessContinuation<Any?, Any?> {

    /**
     * Kind 19: target is the root view that findAnimator reports to when no animator is found, and
     * payload starts as an empty insertion-ordered map.
     */
    constructor(divView: DivRootView) : this(19, divView, LinkedHashMap<Any?, Any?>())

    // The first argument goes to payload, the second to target.
    constructor(payload: Any?, target: Any?, z: Boolean, kind: Int) : this(kind, target, payload)

    /**
     * The group goes to payload and target stays null, whatever kind the caller passes.
     */
    constructor(group: ViewGroup, kind: Int) : this(kind, null, group)

    /**
     * Kind 0: target keeps the database and payload holds a DatabaseTask built on that same
     * database with the value 3.
     */
    constructor(database: WorkDatabase_Impl) : this(0, database, DatabaseTask(database, 3))

    /**
     * Kind 26: target is the matrix read by traceLineScore, computeDistanceScore and
     * findAlignmentCenter. findAlignmentCenter reads payload as its ResultPointCallback, so
     * payload must be assigned before that call.
     */
    constructor(c3: BitMatrix) : this(26, c3, null)

    /**
     * Kind 16: collect runs action first and then collects upstream.
     */
    constructor(action: suspend FlowCollector<Any?>.() -> Unit, upstream: Flow<Any?>) : this(16, action, upstream)

    /**
     * Kind 27: target is the serializer factory used by get, and payload is a concurrent map from
     * Java class to its CacheEntry.
     */
    constructor(compute: (KClass<Any>, List<KType>) -> KSerializer<Any>?) : this(27, compute, ConcurrentHashMap<Class<*>, CacheEntry>())

    /**
     * Kind 25: target is a four-byte BitReader reused for every entry in consume, and payload is
     * the extractor whose reader table consume updates.
     */
    constructor(extractor: StreamExtractor) : this(25, BitReader(ByteArray(4), 4), extractor)

    /**
     * Builds slot values for kinds that have no dedicated constructor; the primary constructor
     * first sets both slots to null, and the when then replaces them.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            22 -> {
                this.target = HashMap<Any?, Any?>()
                this.payload = null
            }
            // Kind 11 is the decoder registry: target keeps bucket names in the order they are
            // first seen, and payload maps each bucket to its entry list. getOrAddEntries and
            // getResourceClasses read both.
            11 -> {
                this.target = ArrayList<Any?>()
                this.payload = HashMap<Any?, Any?>()
            }
            // Kind 24 pairs the byte reader that parseSubtitle walks with the CSS parser used for
            // STYLE blocks.
            24 -> {
                this.target = ByteReader()
                this.payload = CssParser()
            }
            21 -> {
                this.target = LinkedHashMap<Any?, Any?>()
                this.payload = ArrayList<Any?>()
            }
            // Kind 23 keeps the observer map used by w and z in payload; both methods lock on that
            // map.
            23 -> {
                this.target = I_2()
                this.payload = HashMap<Any?, Any?>()
            }
            // Kind 12 serves getTemplates, which casts target to IndexedProvider.
            12 -> {
                this.target = IndexedProvider(9)
                this.payload = ParsingLogger.LOG
            }
            // Kind 15 gets a fresh random id, which sendBeacon sends as sdk_beacon_id, so each
            // instance carries its own id.
            15 -> {
                this.target = UUID.randomUUID().toString()
                this.payload = SharedWorker(12)
            }
            // Kind 29 keeps both slots null.
            29 -> {}
            else -> {
                // Any kind not listed above, 1 for example, gets the key cache and digest pool
                // used by getSafeKey: an LruCache sized 1000 and a thread-safe pool of 10 entries.
                this.target = LruCache<Key, String>(1000L)
                this.payload = FactoryPools.threadSafe(10, KindedFactory(1))
            }
        }
    }

    /**
     * State here is static, so configure affects every instance at once, and a later call replaces
     * whatever an earlier call set.
     */
    companion object {
        @JvmField
        var baseUrl: String? = null

        @JvmField
        var baseParams: HashMap<String, String>? = null

        @JvmField
        var configured: Boolean = false

        @JvmField
        var configValues: Map<String, String?>? = null

        /**
         * A missing url key stores an empty string, so baseUrl is non-null after any call. values
         * is kept as given, so sendBeacon later looks up beacon names in this same map; params
         * must be non-null before sendBeacon copies it.
         */
        @JvmStatic
        fun configure(params: HashMap<String, String>?, values: Map<String, String?>) {
            val url = values["url"]
            baseUrl = url ?: ""
            configured = true
            baseParams = params
            configValues = values
        }

        /**
         * Decodes through ImageDecoder with a header listener that receives the requested width,
         * height and options. Only an AnimatedImageDrawable is accepted; a still image raises
         * IOException instead of being wrapped.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimated(source: ImageDecoder.Source, width: Int, height: Int, options: Options): DrawableResource {
            val drawable = ImageDecoder.decodeDrawable(source, DefaultOnHeaderDecodedListener(width, height, options))
            if (drawable !is AnimatedImageDrawable) {
                throw IOException("Received unexpected drawable type for animated image, failing: $drawable")
            }
            return DrawableResource(drawable, 2)
        }
    }

    /**
     * Every kind logs the load. Only kind 4 also places the ad in the scan result fragment, and
     * only while that fragment is visible, reading the context wrapper from payload.
     */
    override fun onSeventhAdLoaded(ad: NativeAd?) {
        when (kind) {
            4 -> {
                AdEventLogger.logScanAdLoaded()
                val c3 = target as ScanResultFragment
                if (c3.isVisible) {
                    Log.d("sacnChek", "onScanResultNativeAdLoaded: inside is visible ")
                    val parentNativeContainer = c3.binding.contentPanel.parentNativeContainer
                    val admobNativeContainer = c3.binding.contentPanel.admobNativeContainer
                    NativeAdHelper.populateNativeAdView(ad, payload as ComponentContextWrapper, parentNativeContainer, admobNativeContainer, 100, "scanned_view")
                    // The shared scan result ad is cleared only after it has been placed, so when
                    // the fragment is hidden the stored ad stays set.
                    NativeAdHelper.scanResultNativeAd = null
                } else {
                    Log.d("sacnChek", "onScanResultNativeAdLoaded: inside not visible ")
                }
            }
            else -> AdEventLogger.logScanAdLoaded()
        }
    }

    /**
     * Kind 4 also hides the scan result ad container after logging; other kinds only log.
     */
    override fun onSeventhAdFailed(message: String) {
        when (kind) {
            4 -> {
                AdEventLogger.logScanAdFailed(message)
                val parentNativeContainer = (target as ScanResultFragment).binding.contentPanel.parentNativeContainer
                parentNativeContainer.visibility = View.GONE
            }
            else -> AdEventLogger.logScanAdFailed(message)
        }
    }

    fun onNativeAdWarningMessage(warningMsg: String) {
        AdEventLogger.logWarningAdFailed(warningMsg)
    }

    fun onWarningNativeAdLoaded(ad: NativeAd) {
        AdEventLogger.logWarningAdLoaded()
    }

    /**
     * Kind 3 hides the languages fragment container, and kinds 4 to 6 only log. Every other kind
     * expects an OnboardLanguage in target and hides its container.
     */
    override fun onFirstAdFailed(message: String) {
        when (kind) {
            3 -> {
                AdEventLogger.logLanguageAdFailed(message)
                val parentNativeContainer = (target as LanguagesFragment).binding.leftPanel.parentNativeContainer
                parentNativeContainer.visibility = View.GONE
            }
            4, 5, 6 -> AdEventLogger.logLanguageAdFailed(message)
            else -> {
                AdEventLogger.logLanguageAdFailed(message)
                val parentNativeContainer = (target as OnboardLanguage).binding.nativeAdLayout.parentNativeContainer
                parentNativeContainer.visibility = View.GONE
            }
        }
    }

    fun onNativeAdMessageLog(messageLog: String) {
        AdEventLogger.logMessageLogAdFailed(messageLog)
    }

    fun onMessageLogNativeAdLoaded(ad: NativeAd) {
        AdEventLogger.logMessageLogAdLoaded()
    }

    /**
     * All kinds log the load. Kind 6 also fills the onboarding container while it is visible,
     * reading the context wrapper from payload.
     */
    override fun onThirdAdLoaded(ad: NativeAd?) {
        when (kind) {
            3 -> AdEventLogger.logFeatureAdLoaded()
            4 -> AdEventLogger.logFeatureAdLoaded()
            5 -> AdEventLogger.logFeatureAdLoaded()
            6 -> {
                AdEventLogger.logFeatureAdLoaded()
                val c3 = target as OnboardingTracker
                if (c3.isVisible) {
                    val parentNativeContainer = c3.binding.nativeAdLayout.parentNativeContainer
                    val admobNativeContainer = c3.binding.nativeAdLayout.admobNativeContainer
                    NativeAdHelper.populateNativeAdView(ad, payload as ComponentContextWrapper, parentNativeContainer, admobNativeContainer, 100, "feature_1")
                } else {
                    Log.d("checkNative", "onFullScreenNativeAdLoaded: not visible ")
                }
            }
            else -> AdEventLogger.logFeatureAdLoaded()
        }
    }

    /**
     * Only kind 6 hides the onboarding ad container after logging.
     */
    override fun onThirdAdFailed(message: String) {
        when (kind) {
            6 -> {
                AdEventLogger.logFeatureAdFailed(message)
                val parentNativeContainer = (target as OnboardingTracker).binding.nativeAdLayout.parentNativeContainer
                parentNativeContainer.visibility = View.GONE
            }
            else -> AdEventLogger.logFeatureAdFailed(message)
        }
    }

    /**
     * Kind 3 and the fallback branch both place the ad under the ob_language label, passing the
     * size arguments 100 and 275 respectively. Kinds 4 to 6 only log.
     */
    override fun onFirstAdLoaded(ad: NativeAd?) {
        when (kind) {
            3 -> {
                AdEventLogger.logLanguageAdLoaded()
                val c3 = target as LanguagesFragment
                if (c3.isVisible) {
                    val parentNativeContainer = c3.binding.leftPanel.parentNativeContainer
                    val admobNativeContainer = c3.binding.leftPanel.admobNativeContainer
                    NativeAdHelper.populateNativeAdView(ad, payload as ComponentContextWrapper, parentNativeContainer, admobNativeContainer, 100, "ob_language")
                } else {
                    Log.d("checkNative", "onFullScreenNativeAdLoaded: not visible ")
                }
            }
            4, 5, 6 -> AdEventLogger.logLanguageAdLoaded()
            else -> {
                AdEventLogger.logLanguageAdLoaded()
                val c3 = target as OnboardLanguage
                if (c3.isVisible) {
                    val parentNativeContainer = c3.binding.nativeAdLayout.parentNativeContainer
                    val admobNativeContainer = c3.binding.nativeAdLayout.admobNativeContainer
                    NativeAdHelper.populateNativeAdView(ad, payload as ComponentContextWrapper, parentNativeContainer, admobNativeContainer, 275, "ob_language")
                } else {
                    Log.d("checkNative", "onFullScreenNativeAdLoaded: not visible ")
                }
            }
        }
    }

    /**
     * Only kind 5 tries to show the ad, in the history fragment, and it clears the shared
     * preloaded ad only when it actually places the ad.
     */
    override fun onSixthAdLoaded(ad: NativeAd?) {
        when (kind) {
            5 -> {
                AdEventLogger.logHistoryAdLoaded()
                val c3 = target as HistoryFragment
                // With fewer than 3 items, the ad is not shown and the preloaded ad is left set.
                if (c3.historyItems.size >= 3) {
                    val parentNativeContainer = c3.binding.nativeAdBinding.parentNativeContainer
                    val admobNativeContainer = c3.binding.nativeAdBinding.admobNativeContainer
                    NativeAdHelper.populateNativeAdView(ad, payload as ComponentContextWrapper, parentNativeContainer, admobNativeContainer, 100, "history")
                    NativeAdHelper.preloadedAd = null
                }
            }
            else -> AdEventLogger.logHistoryAdLoaded()
        }
    }

    fun onNativeAdLoadedInfo(loadedNativeAd: NativeAd) {
        AdEventLogger.logInfoAdLoaded()
    }

    fun onNativeAdErrorInfo(errorMsg: String) {
        AdEventLogger.logInfoAdFailed(errorMsg)
    }

    fun onNativeAdClick(nativeAd: NativeAd) {
        AdEventLogger.logClickAdLoaded()
    }

    fun onNativeAdClickFailed(error: String) {
        AdEventLogger.logClickAdFailed(error)
    }

    fun onSecondaryNativeAdLoaded(ad: NativeAd) {
        AdEventLogger.logSecondaryAdLoaded()
    }

    fun onSecondaryNativeAdFailed(error: String) {
        AdEventLogger.logSecondaryAdFailed(error)
    }

    fun onExtraNativeAdLoaded(ad: NativeAd) {
        AdEventLogger.logExtraAdLoaded()
    }

    fun onExtraNativeAdFailed(error: String) {
        AdEventLogger.logExtraAdFailed(error)
    }

    /**
     * Drops both slot references. Any later method that casts them fails, so this call must come
     * last.
     */
    fun clear() {
        target = null
        payload = null
    }

    /**
     * Expects payload to be a PlacementRequest and target to be the caller id string. With str2
     * null, str is stored as the content URL; otherwise str is the base and str2 the body. The
     * placement data is registered under its placement name, which is the same value sent as the
     * placement_name extra of the started activity.
     */
    fun launchTapjoyAd(activity: Activity, str: String?, str2: String?) {
        val request = payload as PlacementRequest
        val placementData = request.placementData
        if (str2 == null) {
            placementData.contentUrl = str
        } else {
            placementData.contentBase = str
            placementData.contentBody = str2
        }
        placementData.contentReady = true
        placementData.callerId = target as String
        // The registry's placements map is a WeakHashMap keyed by name, so an entry stays only
        // while that name string is strongly referenced elsewhere.
        val registry = PlacementRegistry.getInstance()
        val placementName = placementData.placementName
        (registry.placements as WeakHashMap<String?, Any?>).put(placementName, placementData)
        val intent = Intent(request.context, TJAdUnitActivity::class.java)
        intent.putExtra("placement_name", placementData.placementName)
        intent.flags = 268435456
        activity.startActivity(intent)
    }

    /**
     * Sends nothing unless configure has run and its values map holds a non-null entry for
     * beaconName. The base params are copied so the shared map is not changed. sdk_beacon_id comes
     * from target, and extraParams are added last, so their keys override both: base {a=1} with
     * extras {a=2} sends a=2 plus sdk_beacon_id.
     */
    fun sendBeacon(beaconName: String, extraParams: HashMap<String, String>?) {
        val values = configValues
        if (values != null && values[beaconName] != null) {
            // baseParams!! throws if configure was given null params.
            val params = HashMap(baseParams!!)
            params["sdk_beacon_id"] = target as String
            if (extraParams != null) {
                params.putAll(extraParams)
            }
            ErrorCode(1, this, beaconName, params).start()
        }
    }

    /**
     * A pager with no adapter counts as empty, the same as one with zero pages.
     */
    override fun isNotEmpty(): Boolean = ((payload as ViewPager).adapter?.count ?: 0) > 0

    override fun getCurrentItem(): Int = (payload as ViewPager).currentItem

    /**
     * Always scrolls smoothly to the page.
     */
    override fun setCurrentItem(item: Int) {
        (payload as ViewPager).setCurrentItem(item, true)
    }

    /**
     * The adapter is stored in target so that removeOnPageChangeListener can detach the same
     * instance. A second call replaces the stored adapter, so only the latest one can be removed
     * this way.
     */
    override fun addOnPageChangeListener(onPageChangeListenerHelper: PageChangeHelper) {
        val listener = PageListenerAdapter(onPageChangeListenerHelper)
        target = listener
        (payload as ViewPager).addOnPageChangeListener(listener)
    }

    /**
     * Does nothing if no listener was ever added.
     */
    override fun removeOnPageChangeListener() {
        val pageChangeListener = target as PageListenerAdapter?
        if (pageChangeListener != null) {
            (payload as ViewPager).removeOnPageChangeListener(pageChangeListener)
        }
    }

    override fun getCount(): Int = (payload as ViewPager).adapter?.count ?: 0

    /**
     * Two-level cache: the Java class picks a CacheEntry, then the list of type arguments, wrapped
     * as TypeKey, picks the stored Result. runCatching stores a thrown exception as a failed
     * Result, so a failing factory is not called again for the same class and arguments, and a
     * null serializer is cached as a success. For example, List with [String] and List with [Int]
     * share one CacheEntry but keep separate results.
     */
    override fun get(key: KClass<Any>, types: ArrayList<KType>): Result<KSerializer<Any>?> {
        val cache = payload as ConcurrentHashMap<Class<*>, CacheEntry>
        val entry = cache.getOrPut(key.java) { CacheEntry() }
        val typeKeys = types.map { TypeKey(it) }
        return (entry.serializers as ConcurrentHashMap<List<TypeKey>, Result<KSerializer<Any>?>>).getOrPut(typeKeys) {
            runCatching { (target as (KClass<Any>, List<KType>) -> KSerializer<Any>?).invoke(key, types) }
        }
    }

    /**
     * Only kind 5 hides the history ad container after logging.
     */
    override fun onSixthAdFailed(message: String) {
        when (kind) {
            5 -> {
                AdEventLogger.logHistoryAdFailed(message)
                val parentNativeContainer = (target as HistoryFragment).binding.nativeAdBinding.parentNativeContainer
                parentNativeContainer.visibility = View.GONE
            }
            else -> AdEventLogger.logHistoryAdFailed(message)
        }
    }

    override fun getTemplates(): TemplateSource = target as IndexedProvider

    override fun getLogger(): ParsingLogger = payload as DefaultParsingLogger

    /**
     * Continuation over a Boolean data-collection decision. False deletes cached crash report
     * files on the calling thread, resolves unsentReportsHandled and returns an already finished
     * task. True resolves the data collection task, then chains target's task on the background
     * executor through KindedContinuation of kind 26.
     */
    override fun then(result: Any?): Task<Any?> {
        val enabled = result as Boolean
        val controller = payload as CrashReportController
        val task: Task<Any?>
        if (!enabled) {
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null)
            }
            val reportFilter = CrashReportController.reportFilter
            // Only files accepted by reportFilter are deleted from this directory, while every
            // file listed in the three report directories below is passed to deleteFiles.
            for (file in ReportFileStore.safeList((controller.filesHolder.directory as File).listFiles(reportFilter)) as List<File>) {
                file.delete()
            }
            val fileStore = (controller.reportingCoordinator.reportPersistence as ReportPersistence).fileStore
            ReportPersistence.deleteFiles(ReportFileStore.safeList((fileStore.reportsDirectory as File).listFiles()))
            ReportPersistence.deleteFiles(ReportFileStore.safeList((fileStore.priorityReportsDirectory as File).listFiles()))
            ReportPersistence.deleteFiles(ReportFileStore.safeList((fileStore.nativeReportsDirectory as File).listFiles()))
            // trySetResult does not throw if the source was already completed.
            controller.unsentReportsHandled.trySetResult(null)
            task = Tasks.forResult<Any?>(null)
        } else {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null)
            }
            val arbiter = controller.dataCollectionArbiter
            if (!enabled) {
                throw IllegalStateException("An invalid data collection token was used.")
            }
            (arbiter.dataCollectionTask as TaskCompletionSource<Any?>).trySetResult(null)
            val executor = controller.backgroundWorker.executor
            // onSuccessTask runs the continuation only when target's task succeeds; a failure
            // passes straight through to the returned task.
            task = (target as Task<Any?>).onSuccessTask(executor, KindedContinuation(this, 26))
        }
        return task
    }

    /**
     * Kind 2 completes the completer in target with null; checkState throws if set returns false,
     * meaning the completer was already completed or cancelled. Other kinds hand the surface entry
     * to the handler held in payload's ValueHolder.
     */
    override fun onSuccess(x: Any?) {
        when (kind) {
            2 -> Preconditions.checkState((target as CallbackToFutureAdapter.Completer<Any?>).set(null), null)
            else -> {
                val output = x as SurfaceEntry
                ((payload as ValueHolder).value as OutputSurfaceHandler).onOutputSurface(output)
            }
        }
    }

    /**
     * Kind 2 turns a CancelSignalException into cancelling the future in payload without
     * interrupting it. Any other failure still completes the completer with null rather than
     * passing the error on. Other kinds only log: when targets is 2 and the error is a
     * CancellationException the message goes out at debug level, and everything else is a warning
     * with the exception attached.
     */
    override fun onFailure(t: Throwable) {
        when (kind) {
            2 -> if (t is CancelSignalException) {
                Preconditions.checkState((payload as ListenableFuture<*>).cancel(false), null)
            } else {
                Preconditions.checkState((target as CallbackToFutureAdapter.Completer<Any?>).set(null), null)
            }
            else -> {
                val targets = (target as OutConfig).targets
                if (targets == 2 && t is CancellationException) {
                    Logger.d("SurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.")
                } else {
                    Logger.w(
                        "SurfaceProcessorNode",
                        "Downstream node failed to provide Surface. Target: " + TargetUtils.getHumanReadableName(targets),
                        t
                    )
                }
            }
        }
    }

    /**
     * releaseIntercepted sits in finally, so it runs even when the action throws, and in that case
     * the upstream is never collected. Kinds other than 16 collect the flow held in target through
     * a ForwardingCollector built with payload.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        if (kind == 16) {
            // Runs the start action on a checked collector before collecting the upstream flow.
            val checkedCollector = CheckedCollector(collector, coroutineContext)
            try {
                (target as suspend FlowCollector<Any?>.() -> Unit).invoke(checkedCollector)
            } finally {
                checkedCollector.releaseIntercepted()
            }
            (payload as Flow<Any?>).collect(collector)
        } else {
            (target as Flow<Any?>).collect(ForwardingCollector(collector, payload, 3))
        }
    }

    /**
     * Adding the same observer again replaces its wrapper: under the map lock the old wrapper gets
     * set(false) on its b, and a new X_2 takes its place. The follow-up is queued on the main
     * thread executor with the old wrapper, which is null on a first add, and the new one.
     */
    override fun w(executor: Executor, observer: d0_2) {
        val observers = payload as HashMap<d0_2, X_2>
        synchronized(observers) {
            val oldWrapper = observers[observer]
            if (oldWrapper != null) {
                oldWrapper.b.set(false)
            }
            val newWrapper = X_2(executor, observer)
            observers[observer] = newWrapper
            CameraXExecutors.mainThreadExecutor().execute(KindedRunnable(14, this, oldWrapper, newWrapper))
        }
    }

    /**
     * Removing an unknown observer does nothing. A known observer is taken out under the lock, its
     * wrapper gets set(false) on b, and that wrapper is handed to a main thread task.
     */
    override fun z(observer: d0_2) {
        val observers = payload as HashMap<d0_2, X_2>
        synchronized(observers) {
            val wrapper = observers.remove(observer)
            if (wrapper != null) {
                wrapper.b.set(false)
                CameraXExecutors.mainThreadExecutor().execute(KindedTask(26, this, wrapper))
            }
        }
    }

    /**
     * Kind 13 prints as Type=<type>;Message=<payload>; an ErrorType printing X with message m
     * gives Type=X;Message=m. Other kinds use the default Object string.
     */
    override fun toString(): String {
        when (kind) {
            13 -> {
                val typePart = "Type=" + (target as ErrorType).toString()
                val messagePart = ";Message=" + payload as String
                return typePart + messagePart
            }
            else -> return super.toString()
        }
    }

    /**
     * Parses one WebVTT document held in subtitles from offset to offset + length and sends
     * grouped timed cues to output. The reader's limit is set to offset + length, so nothing past
     * the sample is read. A header problem becomes an IllegalArgumentException. Styles gathered
     * from STYLE blocks are passed to every later cue, and cues are buffered and sent only after
     * the whole input has been read.
     */
    override fun parseSubtitle(subtitles: ByteArray, offset: Int, length: Int, output: CueSink) {
        val webvttParser = target as ByteReader
        webvttParser.reset(subtitles, offset + length)
        webvttParser.setPosition(offset)
        val styles = ArrayList<CueStyle>()
        try {
            HeaderValidator.validate(webvttParser)
        } catch (e: MediaParseException) {
            throw IllegalArgumentException(e)
        }
        // Skips the rest of the header up to and including the first empty line; a null line at
        // the end of input also stops the loop, because TextUtils.isEmpty treats null as empty.
        while (!TextUtils.isEmpty(webvttParser.readLine(CharsetConstants.UTF_8))) {
        }
        val cues = ArrayList<CueInfo>()
        while (true) {
            // Block types: 0 end of input, 1 comment, 2 style block, 3 cue.
            var position = 0
            var blockType = -1
            while (blockType == -1) {
                position = webvttParser.position
                val line = webvttParser.readLine(CharsetConstants.UTF_8)
                blockType = if (line == null) {
                    0
                } else if ("STYLE" == line) {
                    2
                } else if (line.startsWith("NOTE")) {
                    1
                } else {
                    3
                }
            }
            // Rewinds to the block's first line, so each handler below starts reading at that
            // line.
            webvttParser.setPosition(position)
            if (blockType == 0) {
                break
            }
            if (blockType == 1) {
                // A NOTE block runs to the next empty line and is dropped.
                while (!TextUtils.isEmpty(webvttParser.readLine(CharsetConstants.UTF_8))) {
                }
                continue
            }
            if (blockType == 2) {
                // Style blocks are accepted only before any cue has been parsed; a later one
                // aborts the whole parse.
                if (!cues.isEmpty()) {
                    throw IllegalArgumentException("A style block was found after the first cue.")
                }
                // Consumes the STYLE line itself.
                webvttParser.readLine(CharsetConstants.UTF_8)
                val cssParser = payload as CssParser
                val stringBuilder = cssParser.stringBuilder
                stringBuilder.setLength(0)
                val styleStart = webvttParser.position
                while (!TextUtils.isEmpty(webvttParser.readLine(CharsetConstants.UTF_8))) {
                }
                // The CSS parser gets its own reader over the same bytes, limited to the end of
                // the style block and starting just after the STYLE line, so CSS tokens cannot run
                // into the cue that follows.
                val styleData = cssParser.styleInput
                styleData.reset(webvttParser.data, webvttParser.position)
                styleData.setPosition(styleStart)
                val list = ArrayList<CueStyle>()
                while (true) {
                    CssParser.skipWhitespaceAndComments(styleData)
                    var selector: String? = null
                    // A rule must begin with ::cue. Anything else ends CSS parsing for this block,
                    // and any rules after it are not read.
                    if (styleData.bytesLeft() >= 5 && "::cue" == styleData.readString(5, CharsetConstants.UTF_8)) {
                        val selectorStart = styleData.position
                        val token = CssParser.parseNextToken(styleData, stringBuilder)
                        if (token != null) {
                            // ::cue followed directly by { gives an empty selector, which leaves
                            // id, tag, classes and voice at their defaults. The reader is moved
                            // back so the brace is read again by the check below.
                            if ("{" == token) {
                                styleData.setPosition(selectorStart)
                                selector = ""
                            } else {
                                // For ::cue(...) the raw text up to the first ')' is read and
                                // trimmed, leaving the reader on ')', which must be the next token
                                // or the rule is dropped. For example, ::cue(v#joe.loud) yields
                                // the selector v#joe.loud.
                                if ("(" == token) {
                                    var e = styleData.position
                                    val limit = styleData.limit
                                    var closed = false
                                    while (e < limit && !closed) {
                                        closed = styleData.data[e].toInt().toChar() == ')'
                                        e++
                                    }
                                    selector = styleData.readString(e - 1 - styleData.position, CharsetConstants.UTF_8).trim()
                                }
                                if (")" != CssParser.parseNextToken(styleData, stringBuilder)) {
                                    selector = null
                                }
                            }
                        }
                    }
                    if (selector == null || "{" != CssParser.parseNextToken(styleData, stringBuilder)) {
                        break
                    }
                    // Fields set to -1 mean not specified; only a matching declaration below
                    // changes them.
                    val style = CueStyle()
                    style.id = ""
                    style.tag = ""
                    style.classes = emptySet()
                    style.voice = ""
                    style.fontFamily = null
                    style.hasFontColor = false
                    style.hasBackgroundColor = false
                    style.underline = -1
                    style.bold = -1
                    style.italic = -1
                    style.fontSizeUnit = -1
                    style.rubyPosition = -1
                    style.combineUpright = false
                    // A trailing [..] part is matched against VOICE_PATTERN to set the voice and
                    // is always cut off, even when it does not match. The rest is split on dots
                    // into tag#id followed by classes: v#joe.loud.big gives tag v, id joe and the
                    // classes loud and big.
                    if ("" != selector) {
                        var target = selector
                        val voiceStart = target.indexOf('[')
                        if (voiceStart != -1) {
                            val matcher = CssParser.VOICE_PATTERN.matcher(target.substring(voiceStart))
                            if (matcher.matches()) {
                                style.voice = matcher.group(1)!!
                            }
                            target = target.substring(0, voiceStart)
                        }
                        val split = target.split(Regex("\\.")).toTypedArray()
                        val str = split[0]
                        val idStart = str.indexOf('#')
                        if (idStart != -1) {
                            style.tag = str.substring(0, idStart)
                            style.id = str.substring(idStart + 1)
                        } else {
                            style.tag = str
                        }
                        if (split.size > 1) {
                            val length3 = split.size
                            Checks.checkArgument(length3 <= split.size)
                            style.classes = HashSet(Arrays.copyOfRange(split, 1, length3).asList())
                        }
                    }
                    // Reads declarations until a } token or the end of the data; z becomes true on
                    // either, and cueContent records which one it was.
                    var z = false
                    var cueContent: String? = null
                    while (!z) {
                        val tokenStart = styleData.position
                        cueContent = CssParser.parseNextToken(styleData, stringBuilder)
                        z = cueContent == null || "}" == cueContent
                        if (!z) {
                            // The token was only peeked, so the reader goes back and reads it
                            // again as a property name.
                            styleData.setPosition(tokenStart)
                            CssParser.skipWhitespaceAndComments(styleData)
                            val property = CssParser.parseIdentifier(styleData, stringBuilder)
                            // A declaration without a property name or without a colon is passed
                            // over and applies nothing.
                            if ("" != property && ":" == CssParser.parseNextToken(styleData, stringBuilder)) {
                                CssParser.skipWhitespaceAndComments(styleData)
                                val valueBuilder = StringBuilder()
                                var valueEnded = false
                                var value: String? = null
                                // Value tokens are joined without separators until a ; or }, which
                                // is pushed back. If the data ends first, value stays null and
                                // nothing is applied.
                                while (!valueEnded) {
                                    val valueStart = styleData.position
                                    val valueToken = CssParser.parseNextToken(styleData, stringBuilder)
                                    if (valueToken == null) {
                                        break
                                    }
                                    if ("}" != valueToken && ";" != valueToken) {
                                        valueBuilder.append(valueToken)
                                    } else {
                                        styleData.setPosition(valueStart)
                                        valueEnded = true
                                        value = valueBuilder.toString()
                                    }
                                }
                                if (value != null && "" != value) {
                                    val endStart = styleData.position
                                    val endToken = CssParser.parseNextToken(styleData, stringBuilder)
                                    var terminated = true
                                    // A ; ends the declaration and is consumed. A } is pushed back
                                    // so the outer loop sees the end of the rule. Any other token
                                    // marks the declaration as malformed, and it is ignored.
                                    if (";" != endToken) {
                                        if ("}" != endToken) {
                                            terminated = false
                                        } else {
                                            styleData.setPosition(endStart)
                                        }
                                    }
                                    if (terminated) {
                                        // Unknown properties and unrecognised values leave the
                                        // style unchanged.
                                        when (property) {
                                            "color" -> {
                                                style.fontColor = ColorParser.parse(value, true)
                                                style.hasFontColor = true
                                            }
                                            "background-color" -> {
                                                style.backgroundColor = ColorParser.parse(value, true)
                                                style.hasBackgroundColor = true
                                            }
                                            "ruby-position" -> {
                                                if ("over" == value) {
                                                    style.rubyPosition = 1
                                                } else if ("under" == value) {
                                                    style.rubyPosition = 2
                                                }
                                            }
                                            "text-combine-upright" -> {
                                                // all, or any value starting with digits, turns
                                                // combining on; any other value turns it off.
                                                style.combineUpright = "all" == value || value.startsWith("digits")
                                            }
                                            "text-decoration" -> {
                                                if ("underline" == value) {
                                                    style.underline = 1
                                                }
                                            }
                                            "font-family" -> {
                                                style.fontFamily = TextCase.lower(value)
                                            }
                                            "font-weight" -> {
                                                if ("bold" == value) {
                                                    style.bold = 1
                                                }
                                            }
                                            "font-style" -> {
                                                if ("italic" == value) {
                                                    style.italic = 1
                                                }
                                            }
                                            "font-size" -> {
                                                // The lower-cased value must match
                                                // FONT_SIZE_PATTERN, with group 2 as the unit and
                                                // group 1 as the number. So 1.5em gives unit code 2
                                                // and size 1.5, and 80% gives unit code 3 and size
                                                // 80; a mismatch only logs a warning.
                                                val pattern = CssParser.FONT_SIZE_PATTERN.matcher(TextCase.lower(value))
                                                if (!pattern.matches()) {
                                                    Checks.warn("WebvttCssParser", "Invalid font-size: '$value'.")
                                                } else {
                                                    when (pattern.group(2)!!) {
                                                        "%" -> style.fontSizeUnit = 3
                                                        "em" -> style.fontSizeUnit = 2
                                                        "px" -> style.fontSizeUnit = 1
                                                        else -> throw IllegalStateException()
                                                    }
                                                    style.fontSize = pattern.group(1)!!.toFloat()
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A rule cut off by the end of the data, with no closing brace, is dropped.
                    if ("}" == cueContent) {
                        list.add(style)
                    }
                }
                styles.addAll(list)
                continue
            }
            // A cue block starts either with the timing line or with an id line followed by the
            // timing line, and the id is trimmed. A block that matches neither is skipped without
            // error; parseCue reads the rest of the cue.
            if (blockType == 3) {
                val firstLine = webvttParser.readLine(CharsetConstants.UTF_8)
                val cue: CueInfo? = if (firstLine == null) {
                    null
                } else {
                    val matcher = CueBlockParser.CUE_HEADER_PATTERN.matcher(firstLine)
                    if (matcher.matches()) {
                        CueBlockParser.parseCue(null, matcher, webvttParser, styles)
                    } else {
                        val secondLine = webvttParser.readLine(CharsetConstants.UTF_8)
                        if (secondLine != null) {
                            val idMatcher = CueBlockParser.CUE_HEADER_PATTERN.matcher(secondLine)
                            if (idMatcher.matches()) {
                                CueBlockParser.parseCue(firstLine.trim(), idMatcher, webvttParser, styles)
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    }
                }
                if (cue != null) {
                    cues.add(cue)
                }
            }
        }
        // SharedStore turns the buffered cues into event times, and each time with active cues is
        // sent with a duration up to the next event time. With event times 10, 30 and 50 and cues
        // active at 10 and 30, two groups are sent, at 10 and at 30, each lasting 20. A non-empty
        // group at the last event time has no next time to measure against and throws
        // IllegalStateException.
        val cueList = SharedStore(cues)
        for (i in 0 until cueList.eventTimeCount) {
            val eventTime = cueList.getEventTime(i)
            val eventCues = cueList.getCues(eventTime)
            if (!eventCues.isEmpty()) {
                if (i == cueList.eventTimeCount - 1) {
                    throw IllegalStateException()
                }
                val duration = cueList.getEventTime(i + 1) - cueList.getEventTime(i)
                output.accept(TimedCues(eventCues, eventTime, duration))
            }
        }
    }

    /**
     * Reads a program table section. The first byte must be 0 and the top bit of the second byte
     * must be set, otherwise the section is ignored. Six header bytes are then skipped, and the
     * rest is read as 4-byte entries, so programCount is bytesLeft / 4 and any remainder under 4
     * bytes is left unread.
     */
    override fun consume(data: ByteReader) {
        if (data.readUnsignedByte() != 0) {
            return
        }
        if ((data.readUnsignedByte() and 0x80) == 0) {
            return
        }
        data.skipBytes(6)
        val programCount = data.bytesLeft() / 4
        val extractor = payload as StreamExtractor
        for (index in 0 until programCount) {
            // Each entry is copied into target's 4-byte reader and decoded as a 16-bit program
            // number, 3 skipped bits and a 13-bit pid. For the bytes 00 01 E1 00, the program
            // number is 1 and the pid is 256.
            val bits = target as BitReader
            data.readBytes(bits.data, 0, 4)
            bits.setPosition(0)
            val programNumber = bits.readBits(16)
            bits.skipBits(3)
            // Entries with program number 0 yield no pid here; their 13 bits are skipped.
            if (programNumber == 0) {
                bits.skipBits(13)
            } else {
                val pid = bits.readBits(13)
                // A pid that is already in the reader table is left as it is, so remainingPmts
                // counts only newly added map readers.
                if (extractor.readers.get(pid) == null) {
                    extractor.readers.put(pid, SectionReader(ProgramMapReader(extractor, pid)))
                    extractor.remainingPmts++
                }
            }
        }
        // Unless the extractor's mode is 2, the reader on pid 0 is removed after one table, so pid
        // 0 has no reader afterwards.
        if (extractor.mode != 2) {
            extractor.readers.remove(0)
        }
    }

    /**
     * Left empty: consume only registers section readers and writes no output of its own.
     */
    override fun init(timestampShifter: TimeShifter, output: OutputSink, idSource: TrackIdSource) {
    }

    /**
     * Walks up the view tree from view, looking for an animator whose id equals id. A
     * DivHolderView whose div lists exactly one match returns it; no match, several matches or no
     * div moves the search to the parent. Reaching a DivRootView that is not a DivHolderView
     * reports the miss to target's root view and returns null, while running out of View parents
     * returns null without a report.
     */
    fun findAnimator(view: View, id: String): DivAnimatorItem? {
        var animator: DivAnimatorItem? = null
        if (view is DivHolderView) {
            val animators = view.div?.base()?.animators()
            val found: DivAnimatorItem? = if (animators != null) {
                val matching = ArrayList<DivAnimatorItem>()
                for (item in animators) {
                    if (item.value().id == id) {
                        matching.add(item)
                    }
                }
                if (!matching.isEmpty() && matching.size <= 1) matching.first() else null
            } else {
                null
            }
            if (found == null) {
                val parent = view.parent as? View
                if (parent != null) {
                    animator = findAnimator(parent, id)
                }
            } else {
                animator = found
            }
        } else {
            if (view is DivRootView) {
                val e = RuntimeException("Unable to find animator with id '$id'")
                ErrorReporting.report(target as DivRootView, e)
                return null
            }
            val parent = view.parent as? View
            if (parent != null) {
                animator = findAnimator(parent, id)
            }
        }
        return animator
    }

    /**
     * Adds bucket to the end of the order the first time it is seen and returns its live entry
     * list, creating the list when absent; callers add to the returned list directly. Like
     * getResourceClasses it is synchronized on this, so the order list and the map change
     * together.
     */
    @Synchronized
    fun getOrAddEntries(bucket: String): List<DecoderEntry> {
        val buckets = target as ArrayList<String>
        if (!buckets.contains(bucket)) {
            buckets.add(bucket)
        }
        val entriesByBucket = payload as HashMap<String, MutableList<DecoderEntry>>
        var entries = entriesByBucket[bucket]
        if (entries == null) {
            entries = ArrayList()
            entriesByBucket[bucket] = entries
        }
        return entries
    }

    /**
     * Collects each distinct resource class, in bucket order and then entry order, from entries
     * whose dataClass is a supertype of dataClass and whose resourceClass is a subtype of
     * resourceClass. An entry from InputStream to Bitmap, for example, matches dataClass
     * FileInputStream with resourceClass Object. Buckets in target that have no entry list are
     * skipped.
     */
    @Synchronized
    fun getResourceClasses(dataClass: Class<*>, resourceClass: Class<*>): ArrayList<Class<*>> {
        val result = ArrayList<Class<*>>()
        for (bucket in target as ArrayList<String>) {
            val entries = (payload as HashMap<String, List<DecoderEntry>>)[bucket] ?: continue
            for (entry in entries) {
                if (entry.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry.resourceClass) && !result.contains(entry.resourceClass)) {
                    result.add(entry.resourceClass)
                }
            }
        }
        return result
    }

    /**
     * Maps a cache key to a hex string of its digest, memoised in target's LruCache. On a miss, a
     * digest entry is borrowed from the pool, filled by key.updateDiskCacheKey, and returned in
     * finally even if hashing throws. The cache is locked only around get and around put, so two
     * threads missing the same key may both hash it and both store the same string.
     */
    fun getSafeKey(key: Key): String {
        val cache = target as LruCache<Key, String>
        val cached = synchronized(cache) { cache.get(key) }
        val safeKey: String
        if (cached == null) {
            val pool = payload as Pools.Pool<DigestEntry>
            val entry = pool.acquire() as DigestEntry
            try {
                key.updateDiskCacheKey(entry.digest)
                val bytes = entry.digest.digest()
                val chars = HexChars.BUFFER
                // The shared HexChars.BUFFER is filled under its own lock. String(chars) copies
                // the whole buffer, so the buffer must be exactly twice the digest length.
                safeKey = synchronized(chars) {
                    for (i in bytes.indices) {
                        val value = bytes[i].toInt()
                        val index = i * 2
                        val digits = HexChars.HEX_DIGITS
                        // and 0xff undoes the sign extension of the byte before the shift: the
                        // byte 0xAB is -85 as an Int, which gives a high index of 10 and a low
                        // index of 11.
                        chars[index] = digits[(value and 0xff) ushr 4]
                        chars[index + 1] = digits[value and 0xf]
                    }
                    String(chars)
                }
            } finally {
                pool.release(entry)
            }
        } else {
            safeKey = cached
        }
        synchronized(cache) {
            cache.put(key, safeKey)
            return safeKey
        }
    }

    /**
     * CardView keeps its shadow bounds and its own padding setter private, so the card's content
     * padding is applied again through its public API; CardView then adds its shadow padding itself.
     */
    fun setShadowPadding(left: Int, top: Int, right: Int, bottom: Int) {
        val cardView = payload as CardView
        cardView.setContentPadding(cardView.contentPaddingLeft, cardView.contentPaddingTop, cardView.contentPaddingRight, cardView.contentPaddingBottom)
    }

    /**
     * Walks a Bresenham line from (x1, y1) to (x2, y2) over target's matrix and returns the
     * distance from the start to the point where the walk stops. For steep lines x and y are
     * swapped, so the loop always steps along the longer axis, and each lookup swaps them back.
     * The walk returns at the first clear pixel met in state 2. If the line ends in state 2, the
     * distance to one step past the end is returned; otherwise the result is NaN.
     */
    fun traceLineScore(x1: Int, y1: Int, x2: Int, y2: Int): Float {
        val steep = Math.abs(y2 - y1) > Math.abs(x2 - x1)
        val fromX: Int
        val fromY: Int
        val toX: Int
        val toY: Int
        if (steep) {
            fromX = y1
            fromY = x1
            toX = y2
            toY = x2
        } else {
            fromX = x1
            fromY = y1
            toX = x2
            toY = y2
        }
        val dx = Math.abs(toX - fromX)
        val dy = Math.abs(toY - fromY)
        // error starts at -dx / 2, so y moves at the halfway points: from (0,0) to (4,2), x runs 0
        // to 4 and y runs 0, 0, 1, 1, 2.
        var error = -dx / 2
        val xStep = if (fromX < toX) 1 else -1
        val yStep = if (fromY < toY) 1 else -1
        val xLimit = toX + xStep
        var y = fromY
        var state = 0
        var x = fromX
        while (x != xLimit) {
            val realX = if (steep) y else x
            val realY = if (steep) x else y
            // Counts the black, white, black runs along the line.
            if ((state == 1) == (target as BitMatrix).get(realX, realY)) {
                if (state == 2) {
                    return MathUtils.distance(x, y, fromX, fromY)
                }
                state++
            }
            error += dy
            if (error > 0) {
                // y never steps past toY; if rounding would overshoot, the walk ends early
                // instead.
                if (y == toY) {
                    break
                }
                y += yStep
                error -= dx
            }
            x += xStep
        }
        // Reaching the end while in state 2 measures to xLimit, one step beyond the end point, at
        // toY.
        if (state == 2) {
            return MathUtils.distance(xLimit, toY, fromX, fromY)
        }
        return Float.NaN
    }

    /**
     * Adds the run distance from (fromX, fromY) toward (toX, toY) to the run distance in the
     * mirrored direction, with the mirrored end pulled back inside the image. With fromX 10 and
     * toX 30, otherToX would be -10, so scaleX is 10 / 20 = 0.5 and x is clipped to 0; with fromY
     * 20 and toY 40, the mirrored y is 20 - 20 * 0.5 = 10. When the projected y falls outside the
     * image, otherToY is pinned to 0 or height - 1, and scaleY shrinks the x offset. A NaN from
     * either walk makes the sum NaN.
     */
    fun computeDistanceScore(fromX: Int, fromY: Int, toX: Int, toY: Int): Float {
        val lineScore = traceLineScore(fromX, fromY, toX, toY)
        var otherToX = fromX - (toX - fromX)
        val grid = target as BitMatrix
        var otherToY = 0
        val scaleX: Float
        if (otherToX < 0) {
            scaleX = fromX.toFloat() / (fromX - otherToX)
            otherToX = 0
        } else if (otherToX >= grid.width) {
            scaleX = (grid.width - 1 - fromX).toFloat() / (otherToX - fromX)
            otherToX = grid.width - 1
        } else {
            scaleX = 1.0f
        }
        val fromYFloat = fromY.toFloat()
        val projectedY = (fromYFloat - (toY - fromY) * scaleX).toInt()
        val scaleY: Float
        if (projectedY < 0) {
            scaleY = fromYFloat / (fromY - projectedY)
        } else if (projectedY >= grid.height) {
            scaleY = (grid.height - 1 - fromY).toFloat() / (projectedY - fromY)
            otherToY = grid.height - 1
        } else {
            otherToY = projectedY
            scaleY = 1.0f
        }
        return traceLineScore(fromX, fromY, ((otherToX - fromX) * scaleY + fromX).toInt(), otherToY) + lineScore - 1.0f
    }

    /**
     * Measures in both directions between the two points and divides by 7 per measurement. When
     * both results are valid it averages them as (a + b) / 14: scores of 70 and 72 give 142 / 14 ≈
     * 10.14. If one score is NaN, only the other is used (70 and NaN give 10), and if both are NaN
     * the result is NaN.
     */
    fun calculateModuleSize(topLeft: ResultPoint, topRight: ResultPoint): Float {
        val first = computeDistanceScore(
            topLeft.x.toInt(), topLeft.y.toInt(),
            topRight.x.toInt(), topRight.y.toInt()
        )
        val second = computeDistanceScore(
            topRight.x.toInt(), topRight.y.toInt(),
            topLeft.x.toInt(), topLeft.y.toInt()
        )
        if (first.isNaN()) {
            return second / 7.0f
        }
        if (second.isNaN()) {
            return first / 7.0f
        }
        return (first + second) / 14.0f
    }

    /**
     * Searches a square window of half-width detectorScale * fltMod around the given center,
     * clipped to the matrix, for a candidate found through AlignmentFinder. Each side must span at
     * least 3 * fltMod pixels, otherwise NotFoundException is thrown: fltMod 4 and detectorScale 4
     * give a half-width of 16, and a window clipped to under 12 pixels fails. The first confirmed
     * candidate is returned; failing that, the first stored possible center; and with none,
     * NotFoundException.
     */
    fun findAlignmentCenter(
        fltMod: Float,
        detectorScale: Float,
        bodyCenterX: Int,
        bodyCenterY: Int
    ): AlignmentMark {
        val grid = target as BitMatrix
        val halfW = (detectorScale * fltMod).toInt()
        val xMin = Math.max(0, bodyCenterX - halfW)
        val xMax = Math.min(grid.width - 1, bodyCenterX + halfW)
        if (xMax - xMin < 3 * fltMod) {
            throw NotFoundException.getNotFoundInstance()
        }
        val yMin = Math.max(0, bodyCenterY - halfW)
        val yMax = Math.min(grid.height - 1, bodyCenterY + halfW)
        if (yMax - yMin < 3 * fltMod) {
            throw NotFoundException.getNotFoundInstance()
        }
        val search = AlignmentFinder(grid, xMin, yMin, xMax - xMin, yMax - yMin, fltMod, payload as ResultPointCallback)
        val widthStart = search.startX
        val widthEnd = search.width + widthStart
        val height = search.height
        val centerY = height / 2 + search.startY
        val stateCount = IntArray(3)
        for (i in 0 until height) {
            // Rows are searched from the middle outwards.
            val row = (if ((i and 1) == 0) (i + 1) / 2 else -((i + 1) / 2)) + centerY
            // For i = 0 to 4 the row offsets from centerY are 0, -1, +1, -2 and +2. All three run
            // counts are reset for each row.
            stateCount[0] = 0
            stateCount[1] = 0
            stateCount[2] = 0
            var x = widthStart
            // Leading clear pixels are skipped, so counting starts at the first set pixel, which
            // moves state 0 to state 1.
            while (x < widthEnd && !search.image.get(x, row)) {
                x++
            }
            var currentState = 0
            // stateCount holds the clear, set and clear run lengths in slots 0, 1 and 2. A set
            // pixel in state 2 completes a triple, which is tested before counting goes on.
            while (x < widthEnd) {
                if (search.image.get(x, row)) {
                    if (currentState == 1) {
                        stateCount[1]++
                    } else if (currentState == 2) {
                        if (search.foundPatternCross(stateCount)) {
                            val confirmed = search.handlePossibleCenter(row, x, stateCount)
                            if (confirmed != null) {
                                return confirmed
                            }
                        }
                        // When the triple is rejected, the last clear run becomes the first one
                        // and the current set pixel starts a new middle run, so overlapping
                        // candidates are still tried.
                        stateCount[0] = stateCount[2]
                        stateCount[1] = 1
                        stateCount[2] = 0
                        currentState = 1
                    } else {
                        currentState++
                        stateCount[currentState]++
                    }
                } else {
                    if (currentState == 1) {
                        currentState++
                    }
                    stateCount[currentState]++
                }
                x++
            }
            // A triple still open at the end of the row is tested with widthEnd as its end column.
            if (search.foundPatternCross(stateCount)) {
                val confirmed = search.handlePossibleCenter(row, widthEnd, stateCount)
                if (confirmed != null) {
                    return confirmed
                }
            }
        }
        val possible = search.possibleCenters
        if (possible.isEmpty()) {
            throw NotFoundException.getNotFoundInstance()
        }
        return possible[0] as AlignmentMark
    }
}
