/*
 * Bundles many unrelated Android callbacks and helpers into one class, and each instance plays one
 * role, chosen by the constructor that built it and recorded in kind. Each role keeps its
 * collaborators in the two untyped slots primary and secondary, and each method casts those slots
 * back to the types it needs. The roles include ad event logging and native-ad placement,
 * forwarding media-source and DRM events to another thread, building view transitions, routing
 * image loads, caching serializers, querying work tags, tracking camera use cases, reading rollout
 * metadata, uploading usage reports and holding a cross-process file lock. A few callbacks branch
 * on kind, while the rest assume the instance was built for them. Some roles need calls in a set
 * order, such as createTracks before consume, and acquire before releaseAndClose.
 */
package app.dispatch

import android.animation.TimeInterpolator
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Log
import android.util.Pair
import android.view.Surface
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.camera.core.impl.D0_2
import androidx.camera.core.impl.F0
import androidx.camera.core.impl.u0_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.work.impl.WorkDatabase_Impl
import animations.Fade
import animations.Scale
import animations.Slide
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import breadcrumbs.BreadcrumbEventReceiver
import cache.CacheEntry
import cache.ClassValueReferences
import cache.MutableSoftReference
import cache.SerializerCache
import callbacks.ResultConsumer
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.gardevex.qrscannerlite.ui.fragments.LanguagesFragment
import com.gardevex.qrscannerlite.ui.fragments.new_premium.WeaklyTrialFragment
import com.yandex.mobile.ads.impl.s10
import components.LazyRegistrar
import config.ConfigCacheClient
import config.ConfigContainer
import core.ProvidedSurface
import core.RequestCancelledException
import core.SurfaceResult
import core.TransitionHelpers
import datasource.DataSource
import datasource.DataSourceFactory
import datasource.DefaultDataSource
import discovery.RegistrarNameRetriever
import drm.DrmSessionEventListener
import effects.SurfaceProcessorInternal
import emoji.EmojiEditableFactory
import emoji.EmojiTextWatcher
import com.bumptech.glide.load.engine.Resource
import events.AnalyticsEventReceiver
import expression.ExpressionResolver
import extractor.CeaUtil
import extractor.ExtractorOutput
import extractor.TrackOutput
import onboarding.OnboardingTracker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import flow.SharedFlow
import flow.SubscribedFlowCollector
import flow.catchImpl
import focus.FocusHandler
import focus.FocusableOwnerView
import format.FormatBuilder
import fullscreen.FullScreenAdListener
import androidx.camera.core.impl.utils.futures.FutureCallback
import androidx.camera.core.processing.TargetUtils
import androidx.core.util.Preconditions
import images.SvgDivImageLoader
import ids.ViewIdProvider
import images.DivImageDownloadCallback
import images.DivImageLoader
import images.LoadReference
import items.DivItemBuilderResult
import listeners.ListenerTracker
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceEncoder
import logging.AdEventLogger
import model.DivAnimationInterpolator
import model.DivAppearanceFade
import model.DivAppearanceScale
import model.DivAppearanceSet
import model.DivAppearanceSlide
import model.DivAppearanceTransition
import model.DivChangeBounds
import model.DivChangeSet
import model.DivChangeTransition
import model.DivSlideEdge
import advertisement.nativead.NativeAdHelper
import advertisement.nativead.NativeAdSettings
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import node.OutConfig
import node.OutputSurface
import persistence.FileStore
import player.MediaSourceHolder
import player.MediaSourceList
import player.PeriodUidSupport
import provision.SurfaceProvisionCallback
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import registry.ProcessorEntry
import remoteconfig.RemoteConfigClientException
import requests.RequestTracker
import rollouts.AssignmentModel
import rollouts.RolloutAssignmentBuilder
import rollouts.RolloutsState
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import gd.hilt.ComponentContextWrapper
import kotlinx.serialization.KSerializer
import shared.CameraLog
import shared.Exceptions
import shared.ReportJsonWriter
import shared.ReportType
import shared.UsageReport
import sizing.DimensionConverter
import source.LoadEventInfo
import source.MediaLoadData
import source.MediaPeriodId
import source.MediaSourceEventListener
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionSet
import transport.TrackIdGenerator
import upstream.UpstreamDataSourceFactory
import util.ArgumentChecks
import util.HandlerWrapper
import util.InterpolatorConverter
import util.ParsableByteArray
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.io.StringWriter
import java.net.HttpURLConnection
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.nio.charset.Charset
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.reflect.KClass
import org.json.JSONException

/**
 * Each override casts primary and secondary to the types its own role's constructor stored.
 * Calling a method on an instance built for another role therefore throws ClassCastException, or
 * reads a null slot, instead of doing anything useful.
 */
class MultiRoleHandler : FutureCallback<Any?>, NativeAdSettings, ResourceEncoder<Any?>, OnCompleteListener<Any?>,
    FullScreenAdListener, Flow<Any?>, SharedFlow<Any?>, DivImageLoader, SerializerCache<Any?>, DataSourceFactory,
    MediaSourceEventListener, DrmSessionEventListener {
    // Selects which of the merged behaviours this instance performs.
    val kind: Int
    /**
     * Its type depends on the constructor that ran. For example, it is a Context for kind 18, a
     * MediaSourceHolder for the media event forwarders and a FileChannel for the lock made by
     * acquire.
     */
    var primary: Any? = null
    /**
     * This is the second collaborator for the role. It stays null when the constructor does not
     * set it, which restoreFocus and getProperLoader treat as "feature absent".
     */
    var secondary: Any? = null

    /**
     * Both slots stay null. Only methods that never read primary or secondary work on such an
     * instance, such as onNativeAdShown, onAdShown or getEncodeStrategy.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * This is the general-purpose form. acquire uses it with kind 1 to store the channel in
     * primary and the lock in secondary, matching the casts in releaseAndClose.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * The arguments are stored crosswise: the first goes into secondary and the second into
     * primary. The flag is not read.
     */
    constructor(primary: Any?, secondary: Any?, flag: Boolean, kind: Int) {
        this.kind = kind
        this.secondary = primary
        this.primary = secondary
    }

    /**
     * Kind 13 starts with two empty insertion-ordered maps. Collections.synchronizedMap makes
     * single calls thread-safe, but iterating over either map still needs a lock on that map.
     */
    constructor() {
        this.kind = 13
        this.primary = Collections.synchronizedMap(
            LinkedHashMap<Any?, Any?>()
        )
        this.secondary = Collections.synchronizedMap(
            LinkedHashMap<Any?, Any?>()
        )
    }

    /**
     * Only the owner view is stored. secondary stays null, so restoreFocus does nothing until a
     * FocusHandler is put into secondary.
     */
    constructor(ownerView: FocusableOwnerView) {
        this.kind = 19
        this.primary = ownerView
    }

    /**
     * An SVG-capable fallback is created only when the given loader reports no SVG support.
     * getProperLoader sends .svg URLs to this fallback whenever it exists.
     */
    constructor(providedImageLoader: s10) {
        this.kind = 21
        this.primary = providedImageLoader
        this.secondary = if (!providedImageLoader.hasSvgSupport().booleanValue()) SvgDivImageLoader() else null
    }

    /**
     * getTagsForWorkSpecId runs its query against the database kept in primary.
     */
    constructor(database: WorkDatabase_Impl) {
        this.kind = 0
        this.primary = database
        this.secondary = EntityAdapter(database, 6)
        SqlStatement(database, 16)
    }

    /**
     * The Context is used to get display metrics for slide distances in
     * createAppearanceTransition. The ViewIdProvider maps div ids to view ids in buildTransitions.
     */
    constructor(context: Context, viewIdProvider: ViewIdProvider) {
        this.kind = 18
        this.primary = context
        this.secondary = viewIdProvider
    }

    /**
     * The array has one slot per caption format, and every slot starts as null. createTracks fills
     * the slots in list order, and consume hands the array to CeaUtil, so createTracks must run
     * first.
     */
    constructor(outputs: List<*>) {
        this.kind = 25
        this.primary = outputs
        this.secondary = arrayOfNulls<TrackOutput>(outputs.size)
    }

    /**
     * The map is keyed by use-case string, and its values are read as D0_2 by the attachment
     * queries. updateUseCase only replaces keys that already exist.
     */
    constructor(cameraId: String) {
        this.kind = 23
        this.secondary = LinkedHashMap<Any?, Any?>()
        this.primary = cameraId
    }

    /**
     * compute builds a serializer for a class on demand. ClassValueReferences keeps one soft
     * reference per class, and get reads and fills these.
     */
    constructor(compute: Function1<*, *>) {
        this.kind = 26
        this.primary = compute
        this.secondary = ClassValueReferences()
    }

    /**
     * Only the application context is kept, so this factory does not keep the given context, such
     * as an Activity, reachable.
     */
    constructor(context: Context, upstreamFactory: UpstreamDataSourceFactory) {
        this.kind = 27
        this.primary = context.applicationContext
        this.secondary = upstreamFactory
    }

    /**
     * collect runs parent with exceptions caught, then passes any caught exception to action with
     * the downstream collector as receiver.
     */
    constructor(parent: Flow<Any?>, action: suspend FlowCollector<Any?>.(Throwable) -> Unit) {
        this.kind = 16
        this.primary = parent
        this.secondary = action
    }

    constructor(parent: EditText) {
        this.kind = 12
        this.primary = parent
        val textWatcher = EmojiTextWatcher(parent)
        this.secondary = textWatcher
        // The watcher is attached to the EditText and also kept in secondary, so it stays
        // reachable through this instance.
        parent.addTextChangedListener(textWatcher)
        // This is double-checked locking: the outer check skips the lock once the shared factory
        // exists. The inner check, made under the lock, stops two threads from each creating one.
        if (EmojiEditableFactory.sInstance == null) {
            synchronized(EmojiEditableFactory.INSTANCE_LOCK) {
                if (EmojiEditableFactory.sInstance == null) {
                    val factory = EmojiEditableFactory()
                    try {
                        // The class is looked up with initialize set to false, so its static
                        // initialisers are not run by this call.
                        EmojiEditableFactory.sWatcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher",
                            false,
                            EmojiEditableFactory::class.java.getClassLoader()
                        )
                    } catch (t: Throwable) {
                        // A missing watcher class is tolerated.
                    }
                    // The shared factory is stored only after the watcher-class lookup was
                    // attempted, whether or not the lookup succeeded.
                    EmojiEditableFactory.sInstance = factory
                }
            }
        }
        // Every EditText passed to this constructor gets the same shared factory.
        parent.setEditableFactory(EmojiEditableFactory.sInstance)
    }

    /**
     * collect wraps the downstream collector with emitter and subscribes it to the parent shared
     * flow.
     */
    constructor(parent: SharedFlow<Any?>, emitter: suspend FlowCollector<Any?>.() -> Unit) {
        this.kind = 17
        this.primary = parent
        this.secondary = emitter
    }

    /**
     * This recursively maps one appearance description to an androidx Transition. Each numeric
     * property is evaluated against builder at call time. buildTransitions passes direction 1 for
     * items that appear and 2 for items that disappear, and every leaf transition gets this
     * direction through setMode. Any subtype not handled here throws NoWhenBranchMatchedException.
     */
    fun createAppearanceTransition(it: DivAppearanceTransition, direction: Int, builder: ExpressionResolver): Transition {
        val transition: Transition
        if (it is DivAppearanceSet) {
            val set = TransitionSet()
            for (childTransition in it.value.items as List<DivAppearanceTransition>) {
                // The direction and resolver are passed down unchanged, so nested sets share the
                // mode of their parent.
                val child = createAppearanceTransition(childTransition, direction, builder)
                // The set's duration is raised to the latest end time among its children so far.
                // For example, children with delay 100 and duration 300, and with delay 0 and
                // duration 250, give a set duration of max(400, 250) = 400.
                set.setDuration(Math.max(set.duration, child.startDelay + child.duration))
                set.addTransition(child)
            }
            transition = set
        } else if (it is DivAppearanceFade) {
            val fadeItem = it
            // Expression results come back untyped. They are cast to Number and narrowed through
            // Double to Float, so an integer expression also works here.
            val alpha = (fadeItem.value.alpha.evaluate(builder) as Number).toDouble().toFloat()
            val alphaTransition = Fade(alpha)
            alphaTransition.setMode(direction)
            val fadeValue = fadeItem.value
            // Durations and delays are truncated to Long. A fractional result such as 150.7
            // becomes 150.
            alphaTransition.setDuration((fadeValue.duration.evaluate(builder) as Number).toLong())
            alphaTransition.setStartDelay((fadeValue.startDelay.evaluate(builder) as Number).toLong())
            val interpolator: TimeInterpolator =
                InterpolatorConverter.toInterpolator(fadeValue.interpolator.evaluate(builder) as DivAnimationInterpolator)
            alphaTransition.setInterpolator(interpolator)
            transition = alphaTransition
        } else if (it is DivAppearanceScale) {
            val scaleItem = it
            val scale = (scaleItem.value.scale.evaluate(builder) as Number).toDouble().toFloat()
            val holder = scaleItem.value
            // These two values are read from pivotX and pivotY and passed to Scale after the scale
            // factor.
            val scaleX = (holder.pivotX.evaluate(builder) as Number).toDouble().toFloat()
            val scaleY = (holder.pivotY.evaluate(builder) as Number).toDouble().toFloat()
            val scaleTransition = Scale(scale, scaleX, scaleY)
            scaleTransition.setMode(direction)
            scaleTransition.setDuration((holder.duration.evaluate(builder) as Number).toLong())
            scaleTransition.setStartDelay((holder.startDelay.evaluate(builder) as Number).toLong())
            val ts: TimeInterpolator =
                InterpolatorConverter.toInterpolator(holder.interpolator.evaluate(builder) as DivAnimationInterpolator)
            scaleTransition.setInterpolator(ts)
            transition = scaleTransition
        } else {
            if (it !is DivAppearanceSlide) {
                throw NoWhenBranchMatchedException()
            }
            val slideDefaults = Slide.Companion
            val slideItem = it
            val distance = slideItem.value.distance
            // When no distance is set, -1 is passed to Slide in place of a pixel value.
            val dimension: Int = if (distance != null) {
                // This needs primary to be a Context, so slide transitions work only on an
                // instance built by the kind-18 constructor.
                val displayMetrics = (primary as Context).getResources().getDisplayMetrics()
                DimensionConverter.toPx(distance, displayMetrics, builder)
            } else {
                -1
            }
            val holder = slideItem.value
            // Gravity values: LEFT, TOP, RIGHT, BOTTOM.
            val streams = when (holder.edge.evaluate(builder) as DivSlideEdge) {
                DivSlideEdge.LEFT -> 3
                DivSlideEdge.TOP -> 48
                DivSlideEdge.RIGHT -> 5
                DivSlideEdge.BOTTOM -> 80
            }
            val slideTransition = Slide(dimension, streams)
            slideTransition.setMode(direction)
            slideTransition.setDuration((holder.duration.evaluate(builder) as Number).toLong())
            slideTransition.setStartDelay((holder.startDelay.evaluate(builder) as Number).toLong())
            val ts: TimeInterpolator =
                InterpolatorConverter.toInterpolator(holder.interpolator.evaluate(builder) as DivAnimationInterpolator)
            slideTransition.setInterpolator(ts)
            transition = slideTransition
        }
        return transition
    }

    /**
     * Only kind 3 places the ad. It reads a LanguagesFragment from primary and a
     * ComponentContextWrapper from secondary. Any other kind just records the load.
     */
    override fun onFirstAdLoaded(ad: NativeAd?) {
        when (kind) {
            3 -> {
                AdEventLogger.logFullScreenNativeAdLoaded()
                val fragment = primary as LanguagesFragment
                // The ad is put into the fragment's containers only while the fragment is visible.
                // Otherwise the load is logged at debug level and the ad is not shown.
                if (fragment.isVisible()) {
                    val loadedAd = NativeAdHelper.languageNativeAd
                    val parentNativeContainer = fragment.binding.leftPanel.parentNativeContainer
                    val admobNativeContainer = fragment.binding.leftPanel.admobNativeContainer
                    val template = secondary as ComponentContextWrapper
                    // Here 275 and the placement tag are passed through unchanged to populateNativeAdView.
                    NativeAdHelper.populateNativeAdView(ad, template, parentNativeContainer, admobNativeContainer, 275, "ob_language")
                } else {
                    Log.d("checkNative", "onFullScreenNativeAdLoaded: not visible ")
                }
                return
            }
            else -> {
                AdEventLogger.logFullScreenNativeAdLoaded()
                return
            }
        }
    }

    /**
     * The branches are the reverse of onFirstAdLoaded: kind 3 only logs. Every other kind expects
     * an OnboardingTracker in primary and places the ad into its feature layout.
     */
    override fun onThirdAdLoaded(ad: NativeAd?) {
        when (kind) {
            3 -> {
                AdEventLogger.logNativeAdLoaded()
                return
            }
            else -> {
                AdEventLogger.logNativeAdLoaded()
                val fragment = primary as OnboardingTracker
                // If the tracker is not visible, the ad is not placed, and only a debug line is
                // written.
                if (fragment.isVisible) {
                    val loadedAd = NativeAdHelper.featureOneNativeAd
                    val parentNativeContainer = fragment.binding.nativeAdLayout.parentNativeContainer
                    val admobNativeContainer = fragment.binding.nativeAdLayout.admobNativeContainer
                    val template = secondary as ComponentContextWrapper
                    NativeAdHelper.populateNativeAdView(ad, template, parentNativeContainer, admobNativeContainer, 275, "feature_1")
                } else {
                    Log.d("checkNative", "onFullScreenNativeAdLoaded: not visible ")
                }
                return
            }
        }
    }

    /**
     * This forwarding pattern is shared by every media and DRM event here. getEventParameters
     * turns the child window and period into the parent's. The event is then re-posted on the
     * MediaSourceList's handler and sent to its listener. A null result from getEventParameters
     * drops the event.
     */
    override fun onDrmKeysLoaded(windowIndex: Int, mediaPeriodId: MediaPeriodId?) {
        val key = this.getEventParameters(windowIndex, mediaPeriodId) ?: return
        val mediaSourceList = secondary as MediaSourceList
        val eventHandler = mediaSourceList.eventHandler as HandlerWrapper
        // Posting through the handler delivers the callback on the handler's thread, after this
        // method has returned, rather than on the caller's thread.
        eventHandler.post {
            mediaSourceList.eventListener.onDrmKeysLoaded(key.first, key.second)
        }
    }

    /**
     * loadEventInfo and mediaLoadData pass through unchanged. Only the window index and period id
     * are translated before posting.
     */
    override fun onLoadCompleted(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        loadEventInfo: LoadEventInfo?,
        mediaLoadData: MediaLoadData?
    ) {
        val key = this.getEventParameters(windowIndex, mediaPeriodId) ?: return
        val mediaSourceList = secondary as MediaSourceList
        val eventHandler = mediaSourceList.eventHandler as HandlerWrapper
        eventHandler.post {
            mediaSourceList.eventListener.onLoadCompleted(key.first, key.second, loadEventInfo, mediaLoadData)
        }
    }

    /**
     * The error object is handed to the listener as is, after the same translation and posting as
     * the other forwarders.
     */
    override fun onDrmSessionManagerError(windowIndex: Int, mediaPeriodId: MediaPeriodId?, error: Exception?) {
        val key = this.getEventParameters(windowIndex, mediaPeriodId) ?: return
        val mediaSourceList = secondary as MediaSourceList
        val eventHandler = mediaSourceList.eventHandler as HandlerWrapper
        eventHandler.post {
            mediaSourceList.eventListener.onDrmSessionManagerError(key.first, key.second, error)
        }
    }

    /**
     * Every kind logs the same event, so this works on any instance, including one built with kind
     * alone.
     */
    fun onNativeAdFailedToShow(str: String) {
        when (kind) {
            3 -> {
                AdEventLogger.logNativeAdFailedToShow(str)
                return
            }
            else -> {
                AdEventLogger.logNativeAdFailedToShow(str)
                return
            }
        }
    }

    /**
     * The event value passed in is forwarded unchanged alongside the translated window index and
     * period id.
     */
    override fun onDrmSessionAcquired(windowIndex: Int, mediaPeriodId: MediaPeriodId?, event: Int) {
        val key = this.getEventParameters(windowIndex, mediaPeriodId) ?: return
        val mediaSourceList = secondary as MediaSourceList
        val eventHandler = mediaSourceList.eventHandler as HandlerWrapper
        eventHandler.post {
            mediaSourceList.eventListener.onDrmSessionAcquired(key.first, key.second, event)
        }
    }

    /**
     * Every kind logs the same event, whatever the role of the instance.
     */
    fun onFullScreenNativeAdFailedToShow(str: String) {
        when (kind) {
            3 -> {
                AdEventLogger.logFullScreenNativeAdFailedToShow(str)
                return
            }
            else -> {
                AdEventLogger.logFullScreenNativeAdFailedToShow(str)
                return
            }
        }
    }

    /**
     * Besides logging, every kind other than 3 hides the tracker's native-ad container. The cast
     * to ConstraintLayout throws if that container is another view type.
     */
    override fun onThirdAdFailed(error: String) {
        when (kind) {
            3 -> {
                AdEventLogger.logNativeAdFailedToLoad(error)
                return
            }
            else -> {
                AdEventLogger.logNativeAdFailedToLoad(error)
                val fragment = primary as OnboardingTracker
                (fragment.binding.nativeAdLayout.parentNativeContainer as ConstraintLayout).visibility = View.GONE
                return
            }
        }
    }

    fun onNativeAdShown(ad: NativeAd) {
        when (kind) {
            3 -> {
                AdEventLogger.logNativeAdShown()
                return
            }
            else -> {
                AdEventLogger.logNativeAdShown()
                return
            }
        }
    }

    /**
     * Only kind 3 hides the language fragment's container after a failed load. Other kinds only
     * log.
     */
    override fun onFirstAdFailed(error: String) {
        when (kind) {
            3 -> {
                AdEventLogger.logFullScreenNativeAdFailedToLoad(error)
                val fragment = primary as LanguagesFragment
                fragment.binding.leftPanel.parentNativeContainer.visibility = View.GONE
                return
            }
            else -> {
                AdEventLogger.logFullScreenNativeAdFailedToLoad(error)
                return
            }
        }
    }

    /**
     * Both branches log the same timeout with the given text.
     */
    fun onNativeAdRequestTimeout(str: String) {
        when (kind) {
            3 -> {
                AdEventLogger.logNativeAdRequestTimeout(str)
                return
            }
            else -> {
                AdEventLogger.logNativeAdRequestTimeout(str)
                return
            }
        }
    }

    /**
     * primary must be a NavController and secondary its NavOptions. The in-progress flag is
     * cleared before navigating, so it is already false when the destination opens.
     */
    override fun onAdDismissed() {
        AdEventLogger.logAdDismissed()
        WeaklyTrialFragment.adInProgress = false
        val navOptions = secondary as NavOptions
        (primary as NavController).navigate(2131363074, null, navOptions)
    }

    /**
     * wasCanceled and the IOException are forwarded unchanged. Only the first two arguments are
     * translated.
     */
    override fun onLoadError(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        loadEventInfo: LoadEventInfo?,
        mediaLoadData: MediaLoadData?,
        error: IOException?,
        wasCanceled: Boolean
    ) {
        val key = this.getEventParameters(windowIndex, mediaPeriodId) ?: return
        val mediaSourceList = secondary as MediaSourceList
        val eventHandler = mediaSourceList.eventHandler as HandlerWrapper
        eventHandler.post {
            mediaSourceList.eventListener.onLoadError(
                key.first, key.second, loadEventInfo,
                mediaLoadData, error, wasCanceled
            )
        }
    }

    /**
     * This uses the same translate-then-post path as onDrmKeysLoaded, and nothing is delivered
     * when the period is not active.
     */
    override fun onDrmKeysRestored(windowIndex: Int, mediaPeriodId: MediaPeriodId?) {
        val key = this.getEventParameters(windowIndex, mediaPeriodId) ?: return
        val mediaSourceList = secondary as MediaSourceList
        val eventHandler = mediaSourceList.eventHandler as HandlerWrapper
        eventHandler.post {
            mediaSourceList.eventListener.onDrmKeysRestored(key.first, key.second)
        }
    }

    /**
     * A cancelled load is reported through the handler thread, like a completed one.
     */
    override fun onLoadCanceled(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        loadEventInfo: LoadEventInfo?,
        mediaLoadData: MediaLoadData?
    ) {
        val key = this.getEventParameters(windowIndex, mediaPeriodId) ?: return
        val mediaSourceList = secondary as MediaSourceList
        val eventHandler = mediaSourceList.eventHandler as HandlerWrapper
        eventHandler.post {
            mediaSourceList.eventListener.onLoadCanceled(key.first, key.second, loadEventInfo, mediaLoadData)
        }
    }

    /**
     * The header is two 4-byte ints and one byte, so at least 9 bytes must remain. When they do,
     * those 9 bytes are read, and the position moves past them even if the header values then fail
     * to match.
     */
    fun consume(timeUs: Long, userData: ParsableByteArray) {
        if (userData.bytesLeft() < 9) {
            return
        }
        val userDataStartCode = userData.readInt()
        val userDataIdentifier = userData.readInt()
        val userDataTypeCode = userData.readUnsignedByte()
        // All three header values must equal fixed constants. Otherwise the payload is ignored,
        // and the method returns without writing any caption samples.
        if (userDataStartCode != 434) {
            return
        }
        if (userDataIdentifier != 1195456820) {
            return
        }
        if (userDataTypeCode != 3) {
            return
        }
        // secondary must already hold the outputs made by createTracks. Otherwise CeaUtil receives
        // an array of nulls.
        CeaUtil.consume(timeUs, userData, secondary as Array<TrackOutput>)
    }

    /**
     * primary is the marker file name and secondary the FileStore whose files directory holds it.
     * An existing file is left as is, and an IOException is logged, not thrown.
     */
    fun create() {
        val markerName = primary as String
        try {
            val fileStore = secondary as FileStore
            File(fileStore.filesDir as File, markerName).createNewFile()
        } catch (e: IOException) {
            android.util.Log.e(
                "FirebaseCrashlytics",
                "Error creating marker: ".plus(markerName), e
            )
        }
    }

    /**
     * For each index, a new track id is generated and a track of type 3 is opened. Index i in
     * secondary then receives the output, so caption formats and outputs line up by position.
     */
    fun createTracks(extractorOutput: ExtractorOutput, idGenerator: TrackIdGenerator) {
        for (i in 0 until (secondary as Array<TrackOutput?>).size) {
            idGenerator.generateNewId()
            idGenerator.maybeThrowUninitializedError()
            val trackOutput = extractorOutput.track(idGenerator.trackId, 3)
            val captionFormat = (primary as List<*>).get(i) as androidx.media3.common.b_2
            val mimeType = captionFormat.m
            // Only CEA-608 and CEA-708 MIME values pass. Any other value makes
            // ArgumentChecks.check run with the message shown.
            val isValidMimeType =
                "application/cea-608" == mimeType || "application/cea-708" == mimeType
            ArgumentChecks.check("Invalid closed caption MIME type provided: $mimeType", isValidMimeType)
            // A fresh format is built, carrying the id generated for this track. The MIME type and
            // four other fields are copied from the source format.
            val formatBuilder = FormatBuilder()
            idGenerator.maybeThrowUninitializedError()
            formatBuilder.id = idGenerator.formatId
            formatBuilder.sampleMimeType = mimeType
            formatBuilder.selectionFlags = captionFormat.e
            formatBuilder.language = captionFormat.d
            formatBuilder.accessibilityChannel = captionFormat.E
            formatBuilder.initializationData = captionFormat.o
            trackOutput.format(androidx.media3.common.b_2(formatBuilder))
            (secondary as Array<TrackOutput?>)[i] = trackOutput
        }
    }

    /**
     * primary is the Context and secondary the RegistrarNameRetriever, which names the discovery
     * service. Any failure to reach the service's meta-data leads to an empty result, with a
     * warning logged, rather than an exception.
     */
    fun discoverRegistrars(): ArrayList<Any?> {
        val components = ArrayList<Any?>()
        val retriever = secondary as RegistrarNameRetriever
        val context = primary as Context
        val discoveryService = retriever.discoveryService
        var metadata: Bundle? = null
        try {
            val packageManager = context.getPackageManager()
            if (packageManager == null) {
                Log.w("ComponentDiscovery", "Context has no PackageManager.")
            } else {
                // GET_META_DATA is needed for serviceInfo.metaData to be filled in.
                val serviceInfo = packageManager.getServiceInfo(ComponentName(context, discoveryService), PackageManager.GET_META_DATA)
                if (serviceInfo == null) {
                    Log.w("ComponentDiscovery", "$discoveryService has no service info.")
                } else {
                    metadata = serviceInfo.metaData
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.w("ComponentDiscovery", "Application info not found.")
        }
        val registrarNames: List<String>
        if (metadata == null) {
            Log.w("ComponentDiscovery", "Could not retrieve metadata, returning empty list of registrars.")
            registrarNames = Collections.emptyList()
        } else {
            val names = ArrayList<String>()
            registrarNames = names
            for (key in metadata.keySet()) {
                // A registrar counts only when both conditions hold: its value is the registrar
                // marker string and its key starts with the components prefix.
                if ("com.google.firebase.components.ComponentRegistrar" == metadata.get(key) && key.startsWith("com.google.firebase.components:")) {
                    // The first 31 characters are the length of "com.google.firebase.components:".
                    // For example, the key "com.google.firebase.components:a.b.Reg" yields
                    // "a.b.Reg".
                    names.add(key.substring(31))
                }
            }
        }
        for (str in registrarNames) {
            // Each name is wrapped in a LazyRegistrar with a second argument of 1, in the order
            // the loop visits the meta-data keys.
            components.add(LazyRegistrar(str, 1))
        }
        return components
    }

    /**
     * Each rollout becomes one assignment. The value comes from the active configs in primary,
     * then from the default configs in secondary, then falls back to "". Any JSONException while
     * reading a rollout is wrapped in RemoteConfigClientException and ends the whole call.
     */
    @Throws(RemoteConfigClientException::class)
    fun createRolloutsState(configContainer: ConfigContainer): RolloutsState {
        val rollouts = configContainer.rolloutMetadata
        val templateVersion = configContainer.templateVersionNumber
        val rolloutAssignments: MutableSet<Any?> = HashSet<Any?>()
        for (i in 0 until rollouts.length()) {
            try {
                val rollout = rollouts.getJSONObject(i)
                val rolloutId = rollout.getString("rolloutId")
                val affectedParameters = rollout.getJSONArray("affectedParameterKeys")
                // Only index 0 of affectedParameterKeys is used. Extra keys are not dropped
                // silently: the warning is written first.
                if (affectedParameters.length() > 1) {
                    Log.w(
                        "FirebaseRemoteConfig", String.format(
                            "Rollout has multiple affected parameter keys.Only the first key will be included in RolloutsState. rolloutId: %s, affectedParameterKeys: %s",
                            rolloutId,
                            affectedParameters
                        )
                    )
                }
                // optString returns its second argument when the array is empty, so a rollout with
                // no keys still produces an assignment.
                val firstAffectedParam = affectedParameters.optString(0, "")
                // getBlocking is called again for every rollout. A null result, or a missing key,
                // sends the lookup on to the default configs.
                val activeConfigs = (primary as ConfigCacheClient).getBlocking()
                val activeValue = if (activeConfigs == null) null else try {
                    activeConfigs.configsJson.getString(firstAffectedParam)
                } catch (e: JSONException) {
                    null as String?
                }
                var parameterValue: String? = activeValue
                if (activeValue == null) {
                    val defaultConfigs = (secondary as ConfigCacheClient).getBlocking()
                    val defaultValue = if (defaultConfigs == null) null else try {
                        defaultConfigs.configsJson.getString(firstAffectedParam)
                    } catch (e: JSONException) {
                        null as String?
                    }
                    // Only when the active configs give no value are the defaults consulted. Any
                    // value found in the active configs wins.
                    parameterValue = defaultValue ?: ""
                }
                val initMarker = AssignmentModel.initMarker
                val assignmentBuilder = RolloutAssignmentBuilder()
                if (rolloutId == null) {
                    throw NullPointerException("Null rolloutId")
                }
                assignmentBuilder.rolloutId = rolloutId
                val variantId = rollout.getString("variantId")
                if (variantId == null) {
                    throw NullPointerException("Null variantId")
                }
                assignmentBuilder.variantId = variantId
                if (firstAffectedParam == null) {
                    throw NullPointerException("Null parameterKey")
                }
                assignmentBuilder.parameterKey = firstAffectedParam
                assignmentBuilder.parameterValue = parameterValue
                assignmentBuilder.templateVersion = templateVersion
                // Bit 1 of setFlags is set before build.
                assignmentBuilder.setFlags = (assignmentBuilder.setFlags.toInt() or 1).toByte()
                // The assignments are kept in a HashSet, so the order of the metadata array is not
                // kept in the result.
                rolloutAssignments.add(assignmentBuilder.build())
            } catch (e: JSONException) {
                throw RemoteConfigClientException(
                    "Exception parsing rollouts metadata to create RolloutsState.", e
                )
            }
        }
        return RolloutsState(rolloutAssignments)
    }

    /**
     * Goes through the use-case map in insertion order. For every entry whose e field is true, it
     * passes that entry's a value to outConfig.a and records the key for the debug log naming the
     * camera id in primary.
     */
    fun getAttachedBuilder(): u0_2 {
        val outConfig = u0_2()
        val attached = ArrayList<String?>()
        for (entry in (secondary as LinkedHashMap<*, *>).entries) {
            val value = entry.value as D0_2
            if (value.e) {
                outConfig.a(value.a)
                attached.add(entry.key as String)
            }
        }
        CameraLog.debug("UseCaseAttachState", "All use case: $attached for camera: " + (primary as String))
        return outConfig
    }

    /**
     * Collects the a value of every entry whose e field is true. The caller gets an unmodifiable
     * view of a fresh list, so later map changes do not reach it.
     */
    fun getAttachedSessionConfigs(): Collection<*> {
        val attachedSessionConfigs = ArrayList<Any?>()
        for (entry in (secondary as LinkedHashMap<*, *>).entries) {
            if ((entry.value as D0_2).e) {
                attachedSessionConfigs.add((entry.value as D0_2).a)
            }
        }
        return Collections.unmodifiableCollection(attachedSessionConfigs)
    }

    /**
     * This is like getAttachedSessionConfigs but collects the b value of each qualifying entry
     * instead.
     */
    fun getAttachedUseCaseConfigs(): Collection<*> {
        val attachedUseCaseConfigs = ArrayList<Any?>()
        for (entry in (secondary as LinkedHashMap<*, *>).entries) {
            if ((entry.value as D0_2).e) {
                attachedUseCaseConfigs.add((entry.value as D0_2).b)
            }
        }
        return Collections.unmodifiableCollection(attachedUseCaseConfigs)
    }

    /**
     * Maps a child's event coordinates into the parent's. The window index is shifted by the
     * holder's first window index: for example, index 2 with firstWindowIndexInChild 5 gives 7. A
     * non-null period id must match an active id by window sequence number, or null is returned.
     */
    fun getEventParameters(windowIndex: Int, mediaPeriodId: MediaPeriodId?): Pair<Int, MediaPeriodId?>? {
        val holder = primary as MediaSourceHolder
        var childMediaPeriodId: MediaPeriodId? = null
        if (mediaPeriodId != null) {
            val activeIds = holder.activeMediaPeriodIds
            var index = 0
            while (true) {
                if (index >= activeIds.size) {
                    childMediaPeriodId = null
                    break
                }
                val activeId = activeIds.get(index) as MediaPeriodId
                if (activeId.windowSequenceNumber != mediaPeriodId.windowSequenceNumber) {
                    ++index
                } else {
                    val uid = holder.uid
                    val initMarker = PeriodUidSupport.initMarker
                    // The matched period gets a new uid that pairs the holder's uid with the
                    // original period uid. This keeps periods from different children distinct.
                    childMediaPeriodId = mediaPeriodId.copyWithPeriodUid(Pair.create(uid, mediaPeriodId.periodUid))
                    break
                }
            }
            if (childMediaPeriodId == null) {
                return null
            }
        }
        // A null mediaPeriodId skips the lookup and still produces a pair, with a null period id.
        return Pair.create(windowIndex + holder.firstWindowIndexInChild, childMediaPeriodId)
    }

    /**
     * Anything before '?' is the path, so "img/a.svg?v=2" is checked as "img/a.svg" and goes to
     * the SVG loader. The match is case-sensitive, so ".SVG" goes to the provided loader in
     * primary.
     */
    fun getProperLoader(it: String): DivImageLoader {
        val svgLoader = secondary as SvgDivImageLoader?
        if (svgLoader != null) {
            val queryStart = it.indexOf('?')
            val path = it.substring(0, if (queryStart == -1) it.length else queryStart)
            if (path.endsWith(".svg", false)) {
                return svgLoader as DivImageLoader
            }
        }
        return primary as s10
    }

    /**
     * One soft reference per class is looked up in secondary. If it was never filled, or has been
     * cleared by the garbage collector, compute runs under the reference's lock and the result is
     * cached. A null serializer is cached too, wrapped in CacheEntry.
     */
    override fun get(key: KClass<Any>): KSerializer<Any?>? {
        val softReference = (secondary as ClassValueReferences).get(key.java) as MutableSoftReference<CacheEntry<Any?>>
        val current = softReference.reference.get()
        val entry = if (current == null) {
            softReference.getOrSetWithLock {
                CacheEntry((primary as (KClass<*>) -> KSerializer<Any?>?)(key))
            }
        } else {
            current
        }
        return entry.serializer
    }

    /**
     * A null id is bound as SQL NULL, and with = this matches no rows. Tags are returned in cursor
     * order, with null tags kept as null.
     */
    fun getTagsForWorkSpecId(id: String?): ArrayList<String?> {
        val query = RoomSQLiteQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1)
        if (id == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, id)
        }
        val db: RoomDatabase = primary as WorkDatabase_Impl
        // Room requires this check before a blocking query.
        db.assertNotSuspendingTransaction()
        val cursor = query(db, query, false, null)
        try {
            val result = ArrayList<String?>(cursor.getCount())
            while (cursor.moveToNext()) {
                result.add(if (cursor.isNull(0)) null as String? else cursor.getString(0))
            }
            return result
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * This forwards through the handler thread like the other DRM callbacks, and nothing is
     * delivered for inactive periods.
     */
    override fun onDrmKeysRemoved(windowIndex: Int, mediaPeriodId: MediaPeriodId?) {
        val key = this.getEventParameters(windowIndex, mediaPeriodId) ?: return
        val mediaSourceList = secondary as MediaSourceList
        val eventHandler = mediaSourceList.eventHandler as HandlerWrapper
        eventHandler.post {
            mediaSourceList.eventListener.onDrmKeysRemoved(key.first, key.second)
        }
    }

    /**
     * An unknown id gives false. Otherwise the result is the e field of the stored entry.
     */
    fun isUseCaseAttached(cameraId: String): Boolean {
        val useCases = secondary as LinkedHashMap<*, *>
        return if (!useCases.containsKey(cameraId as Any)) {
            false
        } else (useCases.get(cameraId as Any) as D0_2).e
    }

    /**
     * Both branches log the same click event.
     */
    fun onNativeAdClicked(ad: NativeAd) {
        when (kind) {
            3 -> {
                AdEventLogger.logNativeAdClicked()
                return
            }
            else -> {
                AdEventLogger.logNativeAdClicked()
                return
            }
        }
    }

    /**
     * The message is logged at level 2, verbose, only when that level is enabled. A null bundle
     * throws at the !! cast. A bundle without a name is ignored.
     */
    fun onMessageTriggered(i: Int, bundle: Bundle?) {
        val locale = Locale.US
        val message = "Analytics listener received message. ID: $i, Extras: $bundle"
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            android.util.Log.v("FirebaseCrashlytics", message, null)
        }
        val event = bundle!!.getString("name")
        if (event != null) {
            var params = bundle.getBundle("params")
            if (params == null) {
                params = Bundle()
            }
            // Events whose params carry "_o" equal to "clx" go to the receiver in primary. All
            // others go to the one in secondary, and a null receiver means the event is dropped.
            val listener: AnalyticsEventReceiver? =
                if ("clx" == params.getString("_o")) primary as ClxEventReceiver? else secondary as BreadcrumbEventReceiver?
            listener?.onEvent(event, params)
        }
    }

    /**
     * Kind 16 collects the parent while catching its exceptions. If one was caught, action runs
     * with the collector as receiver, so it can still emit. Any other kind subscribes the
     * collector, wrapped with the action, to the shared parent flow.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            16 -> {
                val exception = (primary as Flow<Any?>).catchImpl(collector)
                if (exception != null) {
                    val action = secondary as suspend FlowCollector<Any?>.(Throwable) -> Unit
                    action.invoke(collector, exception)
                }
            }
            else -> {
                val action = secondary as suspend FlowCollector<Any?>.() -> Unit
                (primary as SharedFlow<Any?>).collect(SubscribedFlowCollector(collector, action))
            }
        }
    }

    /**
     * Each call creates a new upstream source and wraps it with the stored application context. No
     * data source is shared between calls.
     */
    override fun createDataSource(): DataSource {
        val upstream = (secondary as UpstreamDataSourceFactory).createDataSource()
        val context = primary as Context
        return DefaultDataSource(context, upstream)
    }

    fun sendReport(report: UsageReport) {
        val path: String
        if (report.type == ReportType.USAGES) path = "api/v1/usages" else path = "api/v1/cevs"
        val url = this.secondary as URL
        val connection = FirebasePerfUrlConnection.instrument(
            URL(url, path).openConnection()
        ) as HttpURLConnection
        connection.setRequestMethod("POST")
        connection.setRequestProperty("User-Agent", primary as String)
        val headers = LinkedHashMap<String, String?>()
        headers["Accept"] = "application/json"
        for (entry in headers.entries) {
            connection.setRequestProperty(entry.key, entry.value.toString())
        }
        val reportMap = report.toMap()
        val writer = StringWriter()
        val jsonWriter = ReportJsonWriter(writer)
        var uri: URI? = null
        try {
            // The report map is serialised into memory first, so the exact byte count is known
            // before the connection opens.
            jsonWriter.write(reportMap)
        } catch (e: IOException) {
            Exceptions.rethrow(e)
            throw NullPointerException()
        }
        val body: String
        try {
            (jsonWriter.writer as StringWriter).flush()
            body = writer.toString()
        } catch (e: IOException) {
            Exceptions.rethrow(e)
            throw NullPointerException()
        }
        val charset = Charset.forName("UTF-8")
        connection.setDoOutput(true)
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        // The length is counted in UTF-8 bytes, not characters. This matters because
        // setFixedLengthStreamingMode requires the body to be exactly that many bytes.
        val bytes = body.toByteArray(charset)
        connection.setFixedLengthStreamingMode(bytes.size)
        val outputStream = connection.getOutputStream()
        try {
            outputStream.write(bytes)
        } finally {
            outputStream.close()
        }
        connection.connect()
        val responseCode = connection.getResponseCode()
        if (responseCode != 200 && responseCode != 201 && responseCode != 409) {
            throw IOException("Unexpected status code: " + connection.getResponseCode())
        }
        // A 409 response carries its body on the error stream. When that stream is null, an empty
        // stream is used, so handleResponse always gets a stream.
        val inputStream = if (responseCode == 409) {
            connection.getErrorStream() ?: java.io.ByteArrayInputStream(ByteArray(0))
        } else {
            connection.getInputStream()
        }
        try {
            try {
                // If the final URL cannot be turned into a URI, uri stays null and is still passed
                // to handleResponse.
                uri = connection.getURL().toURI()
            } catch (e: URISyntaxException) {
            }
            report.handleResponse(uri, inputStream)
        } finally {
            inputStream.close()
        }
    }

    /**
     * The lock in secondary is released before the channel in primary is closed. IOException is
     * logged and not rethrown.
     */
    fun releaseAndClose() {
        try {
            (secondary as FileLock).release()
            (primary as FileChannel).close()
        } catch (e: IOException) {
            android.util.Log.e(
                "CrossProcessLock", "encountered error while releasing, ignoring", e
            )
        }
    }

    fun onNativeAdImpression(ad: NativeAd) {
        when (kind) {
            3 -> {
                AdEventLogger.logNativeAdImpression()
                return
            }
            else -> {
                AdEventLogger.logNativeAdImpression()
                return
            }
        }
    }

    /**
     * This acts only when secondary holds a FocusHandler and the owner view has window focus. The
     * view is made focusable first so that requestFocus can take effect.
     */
    fun restoreFocus() {
        if ((secondary as FocusHandler?) != null) {
            val ownerView = primary as FocusableOwnerView
            if (ownerView.hasWindowFocus()) {
                ownerView.isFocusable = true
                ownerView.isFocusableInTouchMode = true
                if (ownerView.isShown) {
                    ownerView.requestFocus()
                } else if (ownerView.hasFocus()) {
                    val rootView = ownerView.rootView
                    rootView?.requestFocus(View.FOCUS_UP)
                }
            }
        }
    }

    /**
     * The same open event is logged for every kind.
     */
    fun onNativeAdOpened(ad: NativeAd) {
        when (kind) {
            3 -> {
                AdEventLogger.logNativeAdOpened()
                return
            }
            else -> {
                AdEventLogger.logNativeAdOpened()
                return
            }
        }
    }

    /**
     * The same close event is logged for every kind.
     */
    fun onNativeAdClosed(ad: NativeAd) {
        when (kind) {
            3 -> {
                AdEventLogger.logNativeAdClosed()
                return
            }
            else -> {
                AdEventLogger.logNativeAdClosed()
                return
            }
        }
    }

    /**
     * Ids not in the map are ignored. The replacement entry copies e and f from the old one, so
     * those fields survive the update. Putting an existing key keeps its position in the
     * LinkedHashMap.
     */
    fun updateUseCase(
        cameraId: String, useCase: androidx.camera.core.impl.v0_2,
        surfaceConfig: F0, useCaseConfig: androidx.camera.core.impl.g_2, frameRateRanges: List<*>
    ) {
        val useCases = secondary as LinkedHashMap<String?, Any?>
        if (!useCases.containsKey(cameraId)) {
            return
        }
        val updated = D0_2(useCase, surfaceConfig, useCaseConfig, frameRateRanges)
        val previous = useCases.get(cameraId) as D0_2
        updated.e = previous.e
        updated.f = previous.f
        useCases.put(cameraId, updated)
    }

    override fun onDownstreamFormatChanged(windowIndex: Int, mediaPeriodId: MediaPeriodId?, mediaLoadData: MediaLoadData?) {
        val key = this.getEventParameters(windowIndex, mediaPeriodId) ?: return
        val mediaSourceList = secondary as MediaSourceList
        val eventHandler = mediaSourceList.eventHandler as HandlerWrapper
        eventHandler.post {
            mediaSourceList.eventListener.onDownstreamFormatChanged(key.first, key.second, mediaLoadData)
        }
    }

    /**
     * Ordering 0 runs every child transition together. The result gathers three groups: exit
     * transitions for items in from, change transitions for items in from when both sequences are
     * present, and enter transitions for items in to. Items lacking an id or the matching
     * transition are skipped.
     */
    fun buildTransitions(
        from: Sequence<DivItemBuilderResult>?, to: Sequence<DivItemBuilderResult>?,
        fromResolver: ExpressionResolver, toResolver: ExpressionResolver
    ): TransitionSet {
        val transitionSet = TransitionSet()
        transitionSet.setOrdering(0)
        val keyProvider = secondary as ViewIdProvider
        if (from != null) {
            val transitions = ArrayList<Transition>()
            for (item in from) {
                val id = item.div.value().id
                val transitionOut = item.div.value().transitionOut
                if (id != null && transitionOut != null) {
                    val transition = createAppearanceTransition(transitionOut, 2, fromResolver)
                    // Each transition targets only the view whose id the provider gives for the
                    // div id, so it animates that one view.
                    transition.addTarget(keyProvider.getViewId(id))
                    transitions.add(transition)
                }
            }
            TransitionHelpers.addTransitions(transitionSet, transitions)
        }
        // Change transitions are built only when both states exist. They are evaluated with
        // fromResolver, over the items of from.
        if (from != null && to != null) {
            val transitions = ArrayList<Transition>()
            for (item in from) {
                val id = item.div.value().id
                val transitionChange = item.div.value().transitionChange
                if (id != null && transitionChange != null) {
                    val transition = createChangeTransition(transitionChange, fromResolver)
                    transition.addTarget(keyProvider.getViewId(id))
                    transitions.add(transition)
                }
            }
            TransitionHelpers.addTransitions(transitionSet, transitions)
        }
        if (to != null) {
            val transitions = ArrayList<Transition>()
            for (item in to) {
                val id = item.div.value().id
                val transitionIn = item.div.value().transitionIn
                if (id != null && transitionIn != null) {
                    // Appearing items use mode 1 and toResolver, so their values come from the new
                    // state.
                    val transition = createAppearanceTransition(transitionIn, 1, toResolver)
                    transition.addTarget(keyProvider.getViewId(id))
                    transitions.add(transition)
                }
            }
            TransitionHelpers.addTransitions(transitionSet, transitions)
        }
        return transitionSet
    }

    /**
     * Every kind logs the same full-screen click.
     */
    fun onFullScreenNativeAdClicked(ad: NativeAd) {
        when (kind) {
            3 -> {
                AdEventLogger.logFullScreenNativeAdClicked()
                return
            }
            else -> {
                AdEventLogger.logFullScreenNativeAdClicked()
                return
            }
        }
    }

    /**
     * The URL picks the loader through getProperLoader, and that loader does the actual work.
     */
    override fun loadImage(imageUrl: String, callback: DivImageDownloadCallback): LoadReference {
        return getProperLoader(imageUrl).loadImage(imageUrl, callback)
    }

    /**
     * Byte loads follow the same SVG routing as loadImage.
     */
    override fun loadImageBytes(imageUrl: String, callback: DivImageDownloadCallback): LoadReference {
        return getProperLoader(imageUrl).loadImageBytes(imageUrl, callback)
    }

    /**
     * Every kind logs the timeout with the given text.
     */
    fun onFullScreenNativeAdRequestTimeout(str: String) {
        when (kind) {
            3 -> {
                AdEventLogger.logFullScreenNativeAdRequestTimeout(str)
                return
            }
            else -> {
                AdEventLogger.logFullScreenNativeAdRequestTimeout(str)
                return
            }
        }
    }

    /**
     * The same impression is logged whatever the kind.
     */
    fun onFullScreenNativeAdImpression(ad: NativeAd) {
        when (kind) {
            3 -> {
                AdEventLogger.logFullScreenNativeAdImpression()
                return
            }
            else -> {
                AdEventLogger.logFullScreenNativeAdImpression()
                return
            }
        }
    }

    /**
     * Every kind logs the request with the given text.
     */
    fun onNativeAdRequested(str: String) {
        when (kind) {
            3 -> {
                AdEventLogger.logNativeAdRequested(str)
                return
            }
            else -> {
                AdEventLogger.logNativeAdRequested(str)
                return
            }
        }
    }

    /**
     * Whatever the task's outcome, the completion source in secondary is removed from the
     * tracker's pending set while the tracker's lock is held. Kind 7 expects a RequestTracker in
     * primary, and any other kind a ListenerTracker.
     */
    override fun onComplete(it: Task<Any?>) {
        when (kind) {
            7 -> {
                val tracker = primary as RequestTracker
                val completionSource = secondary as TaskCompletionSource<*>
                synchronized(tracker.lock) {
                    tracker.pendingSources.remove(completionSource)
                }
            }
            else -> {
                val tracker = primary as ListenerTracker
                val completionSource = secondary as TaskCompletionSource<*>
                synchronized(tracker.lock) {
                    tracker.pendingSources.remove(completionSource)
                }
            }
        }
    }

    /**
     * Kind 2 accepts only RequestCancelledException; anything else makes checkState throw
     * IllegalStateException before a result is sent. Kind 10 only logs. Any other kind passes the
     * error to the provision callback in primary.
     */
    override fun onFailure(e: Throwable) {
        when (kind) {
            2 -> {
                val isCancellation = e is RequestCancelledException
                Preconditions.checkState(
                    isCancellation,
                    "Camera surface session should only fail with request cancellation. Instead failed due to:\n$e"
                )
                // The failure path sends code 1 with the surface in secondary, and onSuccess sends
                // code 0 with the same surface.
                val surfaceResult = SurfaceResult(1, secondary as Surface)
                (primary as ResultConsumer).accept(surfaceResult)
                return
            }
            10 -> {
                val target = (primary as OutConfig).target
                // Target value 2 with a cancellation is logged at debug level. Every other failure
                // is logged as an error that names the target.
                if (target == 2 && e is CancellationException) {
                    CameraLog.debug("DualSurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.")
                } else {
                    CameraLog.error(
                        "DualSurfaceProcessorNode",
                        "Downstream node failed to provide Surface. Target: ${TargetUtils.getHumanReadableName(target)}",
                        e
                    )
                }
                return
            }
            else -> {
                (primary as SurfaceProvisionCallback).onFailed(e)
                return
            }
        }
    }

    /**
     * Kind 2 reports code 0 with its surface. Kind 10 treats the result as an OutputSurface and
     * hands it to the processor kept in secondary. Other kinds ignore the result and pass the
     * stored ProvidedSurface to the callback in primary.
     */
    override fun onSuccess(it: Any?) {
        when (kind) {
            2 -> {
                val surfaceResult = SurfaceResult(0, secondary as Surface)
                (primary as ResultConsumer).accept(surfaceResult)
                return
            }
            10 -> {
                val output = it as OutputSurface
                ((secondary as ProcessorEntry).surfaceProcessor as SurfaceProcessorInternal).onOutputSurface(output)
                return
            }
            else -> {
                (primary as SurfaceProvisionCallback).onProvided(secondary as ProvidedSurface)
                return
            }
        }
    }

    /**
     * Every kind logs the same full-screen request.
     */
    fun onFullScreenNativeAdRequested(str: String) {
        when (kind) {
            3 -> {
                AdEventLogger.logFullScreenNativeAdRequested(str)
                return
            }
            else -> {
                AdEventLogger.logFullScreenNativeAdRequested(str)
                return
            }
        }
    }

    /**
     * Like the other load events, this is re-posted with the translated window index and period
     * id.
     */
    override fun onLoadStarted(windowIndex: Int, mediaPeriodId: MediaPeriodId?, loadEventInfo: LoadEventInfo?, mediaLoadData: MediaLoadData?) {
        val key = this.getEventParameters(windowIndex, mediaPeriodId) ?: return
        val mediaSourceList = secondary as MediaSourceList
        val eventHandler = mediaSourceList.eventHandler as HandlerWrapper
        eventHandler.post {
            mediaSourceList.eventListener.onLoadStarted(key.first, key.second, loadEventInfo, mediaLoadData)
        }
    }

    /**
     * Every call returns TRANSFORMED, whatever the options.
     */
    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        return EncodeStrategy.TRANSFORMED
    }

    /**
     * The same event is logged for every kind.
     */
    fun onFullScreenNativeAdShown(ad: NativeAd) {
        when (kind) {
            3 -> {
                AdEventLogger.logFullScreenNativeAdShown()
                return
            }
            else -> {
                AdEventLogger.logFullScreenNativeAdShown()
                return
            }
        }
    }

    /**
     * Every kind logs the skip with the given text.
     */
    fun onNativeAdSkipped(str: String) {
        when (kind) {
            3 -> {
                AdEventLogger.logNativeAdSkipped(str)
                return
            }
            else -> {
                AdEventLogger.logNativeAdSkipped(str)
                return
            }
        }
    }

    /**
     * Every kind logs the full-screen skip with the given text.
     */
    fun onFullScreenNativeAdSkipped(str: String) {
        when (kind) {
            3 -> {
                AdEventLogger.logFullScreenNativeAdSkipped(str)
                return
            }
            else -> {
                AdEventLogger.logFullScreenNativeAdSkipped(str)
                return
            }
        }
    }

    override fun onAdShown() {
        AdEventLogger.logAdShown()
    }

    /**
     * The resource must hold a BitmapDrawable, or the cast throws. Its bitmap is wrapped with the
     * pool from primary and written by the encoder in secondary, which returns the result.
     */
    override fun encode(o: Resource<Any?>, file: File, options: Options): Boolean {
        val resource = o as Resource<*>
        val drawable = resource.get() as BitmapDrawable
        val bitmapResource = BitmapResource(drawable.bitmap, primary as BitmapPool)
        return (secondary as BitmapEncoder).encode(bitmapResource, file, options)
    }

    /**
     * Discarded upstream data is forwarded with its load data unchanged, after the usual
     * translation.
     */
    override fun onUpstreamDiscarded(windowIndex: Int, mediaPeriodId: MediaPeriodId?, mediaLoadData: MediaLoadData?) {
        val key = this.getEventParameters(windowIndex, mediaPeriodId) ?: return
        val mediaSourceList = secondary as MediaSourceList
        val eventHandler = mediaSourceList.eventHandler as HandlerWrapper
        eventHandler.post {
            mediaSourceList.eventListener.onUpstreamDiscarded(key.first, key.second, mediaLoadData)
        }
    }

    /**
     * This navigates like onAdDismissed but logs nothing. It also clears the in-progress flag
     * first.
     */
    override fun onAdFailedToShow() {
        WeaklyTrialFragment.adInProgress = false
        val navOptions = secondary as NavOptions
        (primary as NavController).navigate(2131363074, null, navOptions)
    }

    companion object {
        /**
         * channel.lock() blocks until this process holds the exclusive lock on the file. On
         * success, the channel and lock are returned in a kind-1 instance, and the caller must
         * later call releaseAndClose. On failure, anything partly acquired is undone, and null is
         * returned.
         */
        fun acquire(context: Context): MultiRoleHandler? {
            var channel: FileChannel? = null
            var lock2: FileLock? = null
            var th: Throwable? = null
            try {
                val lockFile = File(context.getFilesDir(), "generatefid.lock")
                channel = RandomAccessFile(lockFile, "rw").getChannel()
                lock2 = channel.lock()
            } catch (ex: IOException) {
                th = ex
            } catch (ex: Error) {
                th = ex
            } catch (ex: OverlappingFileLockException) {
                th = ex
            }
            if (th == null) {
                return MultiRoleHandler(1, channel, lock2)
            }
            android.util.Log.e(
                "CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", th
            )
            // Errors during this cleanup are swallowed, so the original failure, already logged,
            // is the one reported.
            if (lock2 != null) {
                try {
                    lock2.release()
                } catch (ioe: IOException) {
                }
            }
            if (channel != null) {
                try {
                    channel.close()
                } catch (ioe: IOException) {
                }
            }
            return null
        }

        /**
         * This recursively maps change descriptions to transitions. A set only groups its children
         * and, unlike appearance sets, does not have its duration changed here. A bounds change
         * becomes ChangeBounds with the evaluated duration, delay and interpolator. Unknown
         * subtypes throw NoWhenBranchMatchedException.
         */
        fun createChangeTransition(it: DivChangeTransition, builder: ExpressionResolver): Transition {
            val transition: Transition
            if (it is DivChangeSet) {
                val set = TransitionSet()
                for (childTransition in it.value.items as List<DivChangeTransition>) {
                    set.addTransition(createChangeTransition(childTransition, builder))
                }
                transition = set
            } else {
                if (it !is DivChangeBounds) {
                    throw NoWhenBranchMatchedException()
                }
                val fade = ChangeBounds()
                val boundsItem = it
                fade.setDuration((boundsItem.value.duration.evaluate(builder) as Number).toLong())
                val boundsValue = boundsItem.value
                fade.setStartDelay((boundsValue.startDelay.evaluate(builder) as Number).toLong())
                val interpolator: TimeInterpolator =
                    InterpolatorConverter.toInterpolator(boundsValue.interpolator.evaluate(builder) as DivAnimationInterpolator)
                fade.setInterpolator(interpolator)
                transition = fade
            }
            return transition
        }
    }
}
