/*
 * Adapts many listener interfaces onto one object that casts target to whatever each callback
 * needs and forwards the event. Where several uses share an interface, type chooses the branch:
 * apply, onClosed, invoke, onLoadResult and onVisibilityChanged all switch on it. Each instance is
 * built for one pairing of target and type, and a call that does not match that pairing fails with
 * a ClassCastException. The secondary constructors drop their extra arguments and keep only a
 * target and a type.
 */
package h1.callbacks

import adloader.AdLoadHandler
import adsdk.AdContextCallback
import adsdk.AdEngine
import adsdk.AdItemList
import adsdk.AdPresenter
import adsdk.AdResult
import adsdk.AdStateNotifier
import adsdk.AdView
import adsdk.AdVisibilityObserver
import adsdk.BannerAd
import adsdk.CloseCallback
import adsdk.DismissCallback
import adsdk.DismissHandler
import adsdk.FullscreenAd
import adsdk.FullscreenResultCallback
import adsdk.HelperView
import adsdk.ItemClickCallback
import adsdk.LoadError
import adsdk.LoadResultCallback
import adsdk.MainThread
import adsdk.MraidBridge
import adsdk.MraidController
import adsdk.ViewabilityTracker
import adsdk.VisibilityCallback
import ads.InterstitialManager
import android.app.Activity
import android.app.usage.UsageStatsManager
import android.content.Context
import android.location.LocationManager
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.b_2
import codecs.CodecInfo
import codecs.CodecUtils
import codecs.ScoreProvider
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.inmobi.media.d1_2
import com.inmobi.media.e1_2
import consent.ConsentManager
import coroutines.DeferredValue
import coroutines.JobHandle
import decoding.DecoderStats
import events.ListenerEvent
import futures.FutureCompleter
import futures.FutureResolver
import graphs.GraphUtils
import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback
import io.appmetrica.analytics.impl.E2_2
import io.appmetrica.analytics.impl.T5_2
import io.appmetrica.analytics.impl.g2_2
import io.appmetrica.analytics.location.impl.u_2
import items.ItemClickHandler
import java.io.IOException
import lambdas.CompletionForwarder
import logging.Logger
import names.DisplayNames
import navbar.ItemSelectedListener
import navigation.ActivityDestination
import navigation.NavigationController
import navigation.NavigationOptions
import navutil.DestinationMatcher
import net.premiumads.sdk.admob.PremiumRewardedAd
import playback.PlaybackError
import resources.ResourceNameLookup
import revenue.AdRevenueReporter
import source.LoadEventData
import source.MediaLoadInfo
import strings.StringBuilders
import tasks.TaskRunnable

class CallbackDispatcher(
    val target: Any?,
    val type: Int,
) : ListenerEvent<Any?>, OnSuccessListener<Any?>, OnUserEarnedRewardListener, FunctionWithThrowable<Any?, Any?>,
    ActivationBarrierCallback, ItemSelectedListener, FutureResolver, ScoreProvider<Any?>,
    ConsentInformation.OnConsentInfoUpdateFailureListener, OnPaidEventListener, AdContextCallback, CloseCallback,
    LoadResultCallback, ItemClickCallback, VisibilityCallback, DismissCallback, FullscreenResultCallback {

    constructor(eventTime: PlaybackEventTime?, target: Any?, type: Int) : this(target, type)

    constructor(
        eventTime: PlaybackEventTime?,
        loadEvent: LoadEventData?,
        loadInfo: MediaLoadInfo?,
        error: IOException?,
        wasCanceled: Boolean,
    ) : this(loadInfo, 2)

    override fun onContextAvailable(context: Context?) {
        val presenter = target as AdPresenter
        val task = presenter.activeTask
        task?.cancel()
        presenter.clear()
        // The presenter's container must be set by now, and the reload uses the container view's
        // context instead of the context passed in.
        val view = presenter.container!!
        val viewContext = view.context
        presenter.loader.load(presenter.adRequest, viewContext)
    }

    override fun apply(o: Any?): Any? {
        // Type 6 treats the argument as a UsageStatsManager, and every other type treats it as a
        // LocationManager.
        return when (type) {
            6 -> E2_2.b(target as g2_2, o as UsageStatsManager?)
            else -> u_2.a(target as u_2, o as LocationManager?)
        }
    }

    override fun onClosed() {
        when (type) {
            21 -> {
                val controller = (target as MraidBridge).controller as MraidController
                val expanded = controller.expandedView
                // Works only when both an expanded view and a default layout exist. The view is
                // detached and the default state restored only while the view still has a parent,
                // but the engine is resumed in either case.
                if (expanded != null && controller.defaultLayout != null) {
                    if (expanded.parent != null) {
                        (controller.expandedView!!.parent as ViewGroup).removeView(controller.expandedView)
                        controller.expandedView!!.removeAllViews()
                        controller.expandedView!!.setOnCloseListener(null)
                        controller.expandedView = null
                        controller.restore(controller.defaultLayout)
                        controller.setState("default")
                    }
                    val listener = controller.listener
                    if (listener != null) {
                        val session = (listener.owner as AdView).session
                        if (session != null) {
                            val engine = session.engine as AdEngine
                            val state = engine.state
                            // Unpauses the engine, and schedules a refresh only when its state
                            // allows one.
                            state.paused = false
                            if (state.canRefresh()) {
                                engine.scheduleRefresh()
                            }
                        }
                    }
                }
            }
            else -> (target as DismissHandler).dismiss()
        }
    }

    override fun onItemSelected(item: MenuItem): Boolean {
        val navController = target as NavigationController
        val state = navController.state
        val current = state.currentDestination()!!
        val graph = current.parent!!
        val enterAnim: Int
        val exitAnim: Int
        val popEnterAnim: Int
        val popExitAnim: Int
        // Chooses one of two sets of four animation values, depending on whether the menu item's
        // node in the current graph is an ActivityDestination.
        if (graph.findNode(item.itemId) is ActivityDestination) {
            enterAnim = 2130772020
            exitAnim = 2130772021
            popEnterAnim = 2130772022
            popExitAnim = 2130772023
        } else {
            enterAnim = 2130837540
            exitAnim = 2130837541
            popEnterAnim = 2130837542
            popExitAnim = 2130837543
        }
        var handled = false
        val popUpTo: Int
        val saveState: Boolean
        // items outside the secondary/system/alternative categories pop up to the start destination
        if ((item.order and 0x30000) == 0) {
            popUpTo = GraphUtils.findStartDestination(state.graph()).info.id
            saveState = true
        } else {
            popUpTo = -1
            saveState = false
        }
        val options = NavigationOptions(
            true, true, popUpTo, false, saveState,
            enterAnim, exitAnim, popEnterAnim, popExitAnim
        )
        try {
            navController.navigate(item.itemId, null, options)
            val destination = state.currentDestination()
            // Reports the item as handled only if, after navigating, the current destination
            // matches the item id. A rejected destination is logged and gives false.
            if (destination != null && DestinationMatcher.matches(item.itemId, destination)) {
                handled = true
            }
        } catch (e: IllegalArgumentException) {
            Log.i(
                "NavigationUI",
                StringBuilders.concat(
                    "Ignoring onNavDestinationSelected for MenuItem ",
                    DisplayNames.resolve(ResourceNameLookup(navController.context, 3), item.itemId),
                    " as it cannot be found from the current destination "
                ).append(state.currentDestination()).toString(),
                e
            )
        }
        return handled
    }

    override fun attachCompleter(completer: FutureCompleter): Any? {
        val deferred: JobHandle = target as DeferredValue
        // Registers a handler so the completer receives the deferred value's outcome when it
        // finishes, and returns a fixed description string.
        deferred.addCompletionHandler(CompletionForwarder(22, completer, deferred))
        return "Deferred.asListenableFuture"
    }

    override fun invoke(o: Any?) {
        val listener = o as PlaybackListener?
        when (type) {
            0 -> (listener as MetricsCollector).pendingError = target as PlaybackError?
            1 -> {
                val collector = listener as MetricsCollector
                val stats = target as DecoderStats
                // The counts are added rather than assigned, so repeated decoder reports
                // accumulate in the collector.
                collector.droppedFrames += stats.droppedBuffers
                collector.playedFrames += stats.renderedBuffers
            }
            else -> {
                val collector = listener as MetricsCollector
                collector.ioErrorType = (target as MediaLoadInfo).dataType
            }
        }
    }

    override fun onConsentInfoUpdateFailure(error: FormError) {
        (target as ConsentManager).finishConsentFlow()
    }

    override fun onPaidEvent(adValue: AdValue) {
        // Converts micros to whole currency units, for example 2500000 micros becomes 2.5.
        val value = adValue.valueMicros / 1E06
        val interstitialAd = InterstitialManager.interstitialAd
        val responseInfo = interstitialAd?.responseInfo
        // The adapter name is null when there is no interstitial or response info, and an empty
        // string is reported in that case.
        val mediationAdapterClassName = responseInfo?.mediationAdapterClassName
        val applicationContext = (target as Activity).applicationContext
        val currencyCode = adValue.currencyCode
        AdRevenueReporter.report(
            applicationContext, "Interstitial", currencyCode, value,
            mediationAdapterClassName ?: ""
        )
    }

    override fun onSuccess(o: Any?) {
        e1_2.a(target as d1_2, o)
    }

    override fun onUserEarnedReward(item: RewardItem) {
        val callback = (target as PremiumRewardedAd).d
        // The reward is forwarded only when the ad's d field is non-null.
        callback?.onUserEarnedReward(item)
    }

    override fun onWaitFinished() {
        T5_2.a(target as T5_2)
    }

    override fun onLoadResult(result: AdResult?, error: LoadError?) {
        // Type 23 shows a returned banner. When no banner comes back, it reposts the refresh task,
        // but only if auto refresh is on and the interval is positive.
        when (type) {
            23 -> {
                val ad = result as BannerAd?
                val engine = target as AdEngine
                if (ad != null) {
                    engine.showAd(ad)
                } else {
                    Logger.log(null, "StandardAdMasterEngine: No new ad")
                    if (engine.autoRefresh && engine.refreshInterval > 0) {
                        val view = engine.view
                        val task = engine.refreshTask
                        // Removing the task before posting it again keeps at most one delayed
                        // refresh pending.
                        view.removeCallbacks(task)
                        view.postDelayed(task, engine.refreshInterval.toLong())
                    }
                }
            }
            else -> (target as AdLoadHandler).handleResult(result as FullscreenAd?, error)
        }
    }

    override fun getScore(o: Any?): Int {
        val info = o as CodecInfo
        val format = target as b_2
        val mimeType = format.m
        val codecMimeType = info.mimeType
        // Scores 1 only when the codec's MIME type equals the format's m or its alternative MIME
        // type and the codec supports the format, and 0 otherwise. For example, a matching type
        // that the codec does not support scores 0.
        return if (!(codecMimeType == mimeType || codecMimeType == CodecUtils.alternativeMimeType(format)) ||
            !info.isFormatSupported(format, false)
        ) 0 else 1
    }

    override fun onViewClicked(view: View, index: Int) {
        val list = target as AdItemList
        // Clicks on disabled views are ignored, and so are clicks when no item listener is set.
        if (view.isEnabled) {
            val listener = list.itemListener
            if (listener != null) {
                (listener as ItemClickHandler).onItemSelected(index)
            }
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        when (type) {
            22 -> {
                val observer = target as AdVisibilityObserver
                if (visible) {
                    // only requires the delegate to be present
                    observer.config.delegate as VisibilityDelegate
                }
            }
            26 -> {
                val tracker = target as ViewabilityTracker
                val helperRef = tracker.helperViewRef
                // A missing reference and a reference that returns null both count as no helper
                // view.
                val helperView = if (helperRef == null) null else helperRef.get() as HelperView?
                if (helperView == null) {
                    Logger.log("ViewabilityTracker", "help view is null")
                } else {
                    val parent = helperView.parent
                    val rootRef = tracker.rootViewRef
                    val view = if (rootRef == null) null else rootRef.get() as View?
                    if (parent != null && parent === view) {
                        Logger.log("ViewabilityTracker", "onViewVisibilityChanged = $visible")
                        val task = tracker.checkTask
                        val scheduler = tracker.scheduler
                        // When visible, tracking starts, and the check task is scheduled only if
                        // tracking actually started. When hidden, the task is cancelled and zero
                        // exposure is reported.
                        if (visible) {
                            tracker.startTracking()
                            if (tracker.isStarted) {
                                scheduler.schedule(task)
                            }
                            return
                        }
                        scheduler.cancel(task)
                        tracker.reportExposure(0.0f, view, false)
                        return
                    }
                    Logger.log("ViewabilityTracker", "onStateChanged viewParent is null or not equals to rootView")
                    // When the parent does not match, the helper's listener is detached and its
                    // reference cleared.
                    helperView.setStateChangedListener(null)
                    tracker.helperViewRef?.clear()
                }
                // Only the missing-helper and mismatched-parent paths reach this line, and once it
                // runs, later calls log that the helper view is null.
                tracker.helperViewRef = null
            }
            else -> {
                val notifier = target as AdStateNotifier
                // Posts a task to the main thread only when the notifier has a listener.
                if (notifier.listener != null) {
                    MainThread.post(TaskRunnable(notifier, 28))
                }
            }
        }
    }
}
