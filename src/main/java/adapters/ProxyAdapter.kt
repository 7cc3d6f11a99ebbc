/*
 * Holds two untyped slots, primary and secondary, whose meaning is fixed by whichever constructor
 * built the instance, and each group of methods casts them back to the types that constructor
 * stored. The native ad listener methods expect an AdapterContext and a mediation adapter, and
 * they forward events to the engine's public ad. The action mode methods expect a callback wrapper
 * and an AppCompat delegate, the camera methods expect a CameraManager and compat state, open
 * expects a database config, and tryBlock and unblock expect a counter and a flag. Calling a
 * method whose types don't match the constructor used fails at the cast, so each instance is
 * usable only through its own group of methods.
 */
package adapters

import app.ui.listeners2.DeferredAction


import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.media.MediaCodec
import android.os.Handler
import android.os.HandlerThread
import android.view.ActionMode
import android.view.Menu
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import app.tasks2.MultiTaskRunnable
import adengine.ContextReportTask as MultiTaskRunnable2

import java.io.IOException
import java.nio.channels.FileChannel
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import androidx.appcompat.view.ActionMode as SupportActionMode
import actions.CloseAction
import adengine.AdapterContext
import adengine.BackgroundExecutor
import adengine.NativeEngine
import adengine.NetworkConfig
import adengine.NetworkError
import adengine.StatTracker
import animation.AnimParams
import androidx.appcompat.view.SupportActionModeWrapper.CallbackWrapper as ActionModeCallbackWrapper
import androidx.appcompat.view.callback
import androidx.appcompat.view.context
import androidx.appcompat.view.menus
import banners.NativeBanner
import camera.AvailabilityWrapper
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat as CameraException
import cameracompat.CameraCompatState
import android.hardware.camera2.CameraManager.AvailabilityCallback as CameraAvailabilityCallback
import cameraimpl.CameraComponent
import cameraimpl.StateCallbackWrapper
import androidx.media3.exoplayer.mediacodec.AsyncCodecAdapters
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.collection.SimpleArrayMap as SimpleMap
import common.AdLog
import androidx.appcompat.app.AppCompatDelegate as AppDelegate
import androidx.appcompat.app.actionMode
import androidx.appcompat.app.actionModePopup
import androidx.appcompat.app.actionModeView
import androidx.appcompat.app.fadeAnimation
import androidx.appcompat.app.onActionModeFinished
import androidx.appcompat.app.showActionModePopup
import androidx.appcompat.app.subDecor
import androidx.appcompat.app.window
import common.ErrorCallback
import common.FadeListener
import app.backpress.DbHolder as DatabaseConfig
import androidx.media3.exoplayer.DecoderCounters
import errors.AdNetworkError
import java.util.concurrent.Executor as CameraExecutor
import graphics.GraphicsValue
import handlers.LockErrorHandler
import locks.ExclusiveLock
import logging.Logger
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter.Factory as CodecAdapterFactory
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter.Configuration as CodecConfiguration
import mediation.MediationNativeAdapter
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuWrapperICS as MenuWrapper
import nativeads.NativeAd
import nativeads.NativeAdListener
import parsing.ParsingEnvironment
import scheduling.ScheduledTask
import androidx.sqlite.SQLiteConnection as DatabaseConnection
import androidx.sqlite.SQLiteDriver as DatabaseDriver
import templates.TemplateProvider
import templates.TemplateStore
import threads.HandlerThreadSupplier

import androidx.core.view.ViewCompat as ViewCompatHelper
import androidx.core.view.ViewPropertyAnimatorCompat as ApplyQrBitmapBlock
import androidx.core.view.ViewCompat as InsetsHelper

class ProxyAdapter : CodecAdapterFactory, DatabaseDriver, ParsingEnvironment, NativeAdListener {

    /**
     * Set by every constructor and reassigned afterwards only by cancelScheduled, which clears it
     * to null; its runtime type depends on the constructor, for example AnimParams, an IntArray of
     * colors or a CameraManager.
     */
    @JvmField
    var primary: Any?
    @JvmField
    val secondary: Any?

    constructor(first: Any?, second: Any?) {
        // Stores the arguments in order with no type check, so the caller decides which method
        // group the instance can serve.
        primary = first
        secondary = second
    }

    constructor(templates: TemplateStore, logger: ErrorCallback) {
        // getTemplates and getLogger return these two slots unchanged.
        primary = templates
        secondary = logger
    }

    constructor(layout: ConstraintLayout?, b1: ImageView?, c: ImageView?) {
        primary = b1
        secondary = c
    }

    constructor(c: CameraComponent?) {
        secondary = c
        primary = null
    }

    constructor(context: Context, c: CameraCompatState?) {
        // "camera" is the value of Context.CAMERA_SERVICE; the nullable cast leaves primary null
        // when the lookup returns null, and every camera method then fails at its cast to
        // CameraManager.
        primary = context.getSystemService("camera") as CameraManager?
        secondary = c
    }

    constructor(configuration: DatabaseConfig?, actual: DatabaseDriver) {
        // The config feeds the path and lock decisions in open, while the wrapped driver sits in
        // primary; open hands this adapter to the deferred action rather than reading primary
        // itself.
        secondary = configuration
        primary = actual
    }

    constructor(c: GraphicsValue?) {
        // A fresh AnimParams is kept in primary and overwritten in place by each buildParams call;
        // secondary is the value buildParams returns.
        primary = AnimParams(0)
        secondary = c
    }

    constructor(i: Int) {
        // createAdapter reads the track type only from the supplier stored in primary.
        val d = HandlerThreadSupplier(i, 1)
        val d2 = HandlerThreadSupplier(i, 2)
        primary = d
        secondary = d2
    }

    constructor() {
        primary = AnimParams(0)
        secondary = null
    }

    constructor(colorList: ArrayList<Int>, list: ArrayList<Float>) {
        // Copies colors into an IntArray and positions into a FloatArray of the same size, pairing
        // them index by index. list needs at least as many entries as colorList, or the loop
        // throws IndexOutOfBoundsException; extra positions are dropped. Example: three colors
        // with positions 0, 0.25 and 1 give two arrays of length 3.
        val size = colorList.size
        primary = IntArray(size)
        secondary = FloatArray(size)
        for (i in 0 until size) {
            (primary as IntArray)[i] = colorList[i]
            (secondary as FloatArray)[i] = list[i]
        }
    }

    constructor(colorOne: Int, colorTwo: Int) {
        primary = intArrayOf(colorOne, colorTwo)
        secondary = floatArrayOf(0f, 1f)
    }

    constructor(colorOne: Int, colorTwo: Int, colorThree: Int) {
        // The three colors are spaced evenly, with the middle one at 0.5, halfway between the
        // ends.
        primary = intArrayOf(colorOne, colorTwo, colorThree)
        secondary = floatArrayOf(0f, .5f, 1f)
    }

    constructor(z: Boolean, o1: Any?, o2: Any?) {
        // Unlike the two-argument constructor, this one swaps the order: o2 goes into primary and
        // o1 into secondary.
        primary = o2
        secondary = o1
    }

    constructor(closeAction: CloseAction) {
        // The counter starts at zero and the flag at false; tryBlock and unblock work on this
        // state.
        primary = AtomicInteger(0)
        secondary = AtomicBoolean(false)
    }

    /**
     * Native ad events arrive from the mediation adapter held in secondary. Each handler forwards
     * to the public ad's listener only if that adapter is still the engine's current one, compared
     * by identity, so events from a replaced adapter are logged and then dropped. A null listener
     * swallows the event.
     */
    override fun onVideoPause(ad: NativeAd?) {
        AdLog.log(null, "MyTargetNativeAdAdapter: Video paused")
        val engine = (primary as AdapterContext).engine as NativeEngine
        if (engine.currentAdapter === secondary as MediationNativeAdapter?) {
            val nativeAd = engine.nativeAd
            nativeAd.listener?.onVideoPause(nativeAd)
        }
    }

    /**
     * Same current-adapter check and forwarding as onVideoPause.
     */
    override fun onVideoPlay(ad: NativeAd?) {
        AdLog.log(null, "MyTargetNativeAdAdapter: Video playing")
        val engine = (primary as AdapterContext).engine as NativeEngine
        if (engine.currentAdapter === secondary as MediationNativeAdapter?) {
            val nativeAd = engine.nativeAd
            nativeAd.listener?.onVideoPlay(nativeAd)
        }
    }

    /**
     * Tears down an AppCompat action mode. The wrapped framework callback is told first, using the
     * wrapper that matches actionMode, and only then is the delegate's action mode state cleared.
     */
    fun destroyActionMode(actionMode: SupportActionMode?) {
        val wrapper = primary as ActionModeCallbackWrapper
        val o = wrapper.getActionModeWrapper(actionMode)
        (wrapper.callback as ActionMode.Callback).onDestroyActionMode(o)
        val mVar: AppDelegate = secondary as AppDelegate
        if (mVar.actionModePopup != null) {
            // A popup show still queued on the decor view would otherwise run after the mode has
            // ended.
            mVar.window.decorView.removeCallbacks(mVar.showActionModePopup)
        }
        if (mVar.actionModeView != null) {
            // Any fade already running is cancelled before the fade-out starts, so two animations
            // never drive the same view's alpha.
            mVar.fadeAnimation?.cancel()
            val a: ApplyQrBitmapBlock = ViewCompatHelper.animate(mVar.actionModeView)
            a.alpha(0.0f)
            // Stored as the delegate's fade animation, so a later call can cancel it in the same
            // way.
            mVar.fadeAnimation = a
            a.setListener(FadeListener(this@ProxyAdapter, 2))
        }
        // The mode reference is cleared right after the fade-out starts, so the delegate reports
        // no active mode while the view is still fading.
        mVar.actionMode = null
        InsetsHelper.requestApplyInsets(mVar.subDecor)
        mVar.onActionModeFinished()
    }

    /**
     * Unlike the other events, this one has no current-adapter check: every no-ad report is
     * passed, together with this adapter, to handleNoAd. error must be a NetworkError, or the cast
     * inside the log message throws before handleNoAd runs.
     */
    override fun onNoAd(error: AdNetworkError?, ad: NativeAd?) {
        AdLog.log(null, "MyTargetNativeAdAdapter: No ad (" + (error as NetworkError).description + ")")
        (primary as AdapterContext).handleNoAd(error, secondary as MediationNativeAdapter?)
    }

    /**
     * Same current-adapter check and forwarding as onVideoPause.
     */
    override fun onVideoComplete(ad: NativeAd?) {
        AdLog.log(null, "MyTargetNativeAdAdapter: Video completed")
        val engine = (primary as AdapterContext).engine as NativeEngine
        if (engine.currentAdapter === secondary as MediationNativeAdapter?) {
            val nativeAd = engine.nativeAd
            nativeAd.listener?.onVideoComplete(nativeAd)
        }
    }

    /**
     * Resolves the file path and takes a thread lock, then a file lock when one exists. It runs
     * the deferred open while both are held, then releases the file lock before the thread lock.
     */
    override fun open(fileName: String): DatabaseConnection {
        val configuration = secondary as DatabaseConfig
        var absolutePath = fileName
        // ":memory:" is the SQLite name for an in-memory database and has no file, so it is passed
        // through as it is. Any other name is resolved under the app's database directory, so
        // "app.db" becomes the absolute path that getDatabasePath("app.db") returns.
        if (absolutePath != ":memory:") {
            absolutePath = configuration.config.context.getDatabasePath(
                absolutePath
            ).absolutePath
        }
        // The flag is true only for a file database whose config is neither initialized nor
        // initializing, such as the first open of "app.db" before setup starts. Opens after
        // initialization has begun, and ":memory:", always get false.
        val exclusiveLock = ExclusiveLock(
            absolutePath,
            !configuration.isInitialized && !configuration.isInitializing && absolutePath != ":memory:"
        )
        // Invoking this action produces the connection that open returns.
        val onLocked = DeferredAction(4, configuration, this@ProxyAdapter, absolutePath)
        // The handler's return type is Nothing, so it always throws; a failed file lock therefore
        // never falls through to opening without the lock.
        val onLockError: (Throwable) -> Nothing = LockErrorHandler(absolutePath, 4)
        val threadLock = exclusiveLock.threadLock
        // Taken before the file lock and released in the outer finally, so it is freed even when
        // locking or opening throws.
        threadLock.lock()
        try {
            val fileLock = exclusiveLock.fileLock
            try {
                // fileLock may be null; the thread lock alone then guards the open.
                fileLock?.lock()
            } catch (error: Throwable) {
                onLockError(error)
            }
            val connection = try {
                onLocked.invoke()
            } finally {
                // the file lock is released by closing its channel
                if (fileLock != null) {
                    val channel = fileLock.channel as FileChannel?
                    if (channel != null) {
                        try {
                            channel.close()
                        } finally {
                            // Reset even if close throws, so the lock never keeps a reference to a
                            // closed channel.
                            fileLock.channel = null
                        }
                    }
                }
            }
            // The deferred result must be a DatabaseConnection; any other value fails here, and
            // both locks are still released.
            return connection as DatabaseConnection
        } finally {
            threadLock.unlock()
        }
    }

    /**
     * On top of the current-adapter check from onVideoPause, a click is recorded in the network's
     * stats under "click" when the engine can resolve a Context. Without one, the stat is skipped
     * but the listener is still called.
     */
    override fun onClick(ad: NativeAd?) {
        AdLog.log(null, "MyTargetNativeAdAdapter: Ad clicked")
        val adapterContext = primary as AdapterContext
        val engine = adapterContext.engine as NativeEngine
        if (engine.currentAdapter === secondary as MediationNativeAdapter?) {
            val c: Context? = engine.resolveContext()
            if (null != c) {
                StatTracker.track((adapterContext.network as NetworkConfig).stats, "click", 3, c)
            }
            val nativeAd = engine.nativeAd
            nativeAd.listener?.onClick(nativeAd)
        }
    }

    /**
     * Same as onClick, but the stat is recorded under "show".
     */
    override fun onShow(ad: NativeAd?) {
        AdLog.log(null, "MyTargetNativeAdAdapter: Ad shown")
        val adapterContext = primary as AdapterContext
        val any = adapterContext.engine as NativeEngine
        if (any.currentAdapter === secondary as MediationNativeAdapter?) {
            val c: Context? = any.resolveContext()
            if (null != c) {
                StatTracker.track((adapterContext.network as NetworkConfig).stats, "show", 2, c)
            }
            val aVar = any.nativeAd
            val aVar2 = aVar.listener
            aVar2?.onShow(aVar)
        }
    }

    /**
     * Keeps one wrapper per callback in the shared callbacks map, so registering the same callback
     * twice reuses its wrapper and unregisterAvailability can find it later. The lookup and insert
     * run under the map's monitor, while the CameraManager call runs outside it, using the compat
     * state's handler.
     */
    @Suppress("UNCHECKED_CAST")
    fun registerAvailability(executor: CameraExecutor?, callback: CameraAvailabilityCallback?) {
        val cVar = secondary as CameraCompatState
        val map = cVar.callbacks as HashMap<Any?, Any?>
        val wrapper = synchronized(map) {
            // HashMap accepts a null key, so a null callback also gets a single wrapper of its
            // own.
            var existing = map.get(callback) as AvailabilityWrapper?
            if (existing == null) {
                existing = AvailabilityWrapper(executor, callback)
                map.put(callback, existing)
            }
            existing
        }
        (primary as CameraManager).registerAvailabilityCallback(wrapper, cVar.handler as Handler?)
    }

    /**
     * Wraps the callback together with the executor and opens the camera through CameraManager on
     * the compat handler. Only CameraAccessException is converted to the compat exception;
     * anything else propagates unchanged.
     */
    @Throws(CameraException::class)
    fun openCamera2(
        cameraId: String,
        executor: CameraExecutor,
        callback: CameraDevice.StateCallback
    ) {
        val stateCallback = StateCallbackWrapper(executor, callback)
        val compatState = secondary as CameraCompatState
        try {
            (primary as CameraManager).openCamera(
                cameraId,
                stateCallback,
                compatState.handler as Handler?
            )
        } catch (e: CameraAccessException) {
            throw CameraException.toCameraAccessExceptionCompat(e)
        }
    }

    /**
     * Succeeds only while the flag is false, and it increments the counter: a counter at 0 becomes
     * 1 and true is returned. Once the flag is true, it returns false and leaves the counter
     * alone.
     */
    fun tryBlock(): Boolean {
        synchronized(this) {
            if (!(secondary as AtomicBoolean).get()) {
                (primary as AtomicInteger).incrementAndGet()
                return true
            }
        }
        return false
    }

    /**
     * Requests insets on the sub decor first, then reuses a MenuWrapper cached per MenuBuilder in
     * the wrapper's menus map, so the callback gets the same Menu object for the same builder on
     * every prepare.
     */
    @Suppress("UNCHECKED_CAST")
    fun prepareActionMode(actionMode: SupportActionMode?, menuBuilder: MenuBuilder): Boolean {
        InsetsHelper.requestApplyInsets((secondary as AppDelegate).subDecor)
        val eVar = primary as ActionModeCallbackWrapper
        val o = eVar.getActionModeWrapper(actionMode)
        val menus = eVar.menus as SimpleMap<Any?, Any?>
        var menu = menus.get(menuBuilder) as Menu?
        if (menu == null) {
            menu = MenuWrapper(eVar.context as Context, menuBuilder)
            menus.put(menuBuilder, menu)
        }
        return (eVar.callback as ActionMode.Callback).onPrepareActionMode(o, menu)
    }

    /**
     * Each call must match an earlier successful tryBlock. A counter at 1 drops to 0 quietly, but
     * a second call takes it to -1 and throws, leaving the counter at -1.
     */
    fun unblock() {
        synchronized(this) {
            (primary as AtomicInteger).decrementAndGet()
            if ((primary as AtomicInteger).get() < 0) {
                throw IllegalStateException("Unbalanced call to unblock() detected.")
            }
        }
    }

    /**
     * The task's cancelled flag is set before its future is cancelled with interruption, and
     * primary is then cleared, so a second call finds null and does nothing.
     */
    fun cancelScheduled() {
        val task = primary as ScheduledTask?
        if (task != null) {
            (task.cancelled as AtomicBoolean).set(true)
            (task.future as ScheduledFuture<*>).cancel(true)
        }
        primary = null
    }

    /**
     * The result is the graphics value held in secondary, whatever params are passed.
     */
    fun getValue(directive: AnimParams?): Any? {
        return secondary as GraphicsValue?
    }



    /**
     * Writes every field into the single AnimParams kept in primary, so each call overwrites the
     * previous values instead of creating new params; the graphics value then comes back through
     * getValue.
     */
    fun buildParams(
        alphaFrom: Float, alphaTo: Float, endDelay: Any?, startDelay: Any?,
        positionStart: Float, positionFinish: Float, radius: Float
    ): Any? {
        val params = primary as AnimParams
        params.alphaFrom = alphaFrom
        params.alphaTo = alphaTo
        params.endDelay = endDelay
        params.startDelay = startDelay
        params.positionStart = positionStart
        params.positionFinish = positionFinish
        params.radius = radius
        return getValue(params)
    }

    /**
     * Returns true when the public ad has no close listener, and otherwise the listener's answer;
     * no current-adapter check is made.
     */
    fun shouldCloseAutomatically(): Boolean {
        AdLog.log(null, "MyTargetNativeAdAdapter: call 'shouldCloseAutomatically' for the ad")
        var flag = true
        val k: ProxyAdapter? = ((primary as AdapterContext).engine as NativeEngine).nativeAd.closeListener
        if (null != k) {
            flag = k.shouldCloseAutomatically()
        }
        return flag
    }

    /**
     * Acts only for the current adapter. It logs the network name, may start a background task,
     * records a successful result for the network and stores the banner on the engine. The
     * listener is called last, so it already sees the new banner.
     */
    override fun onLoad(banner: NativeBanner?, ad: NativeAd?) {
        AdLog.log(null, "MyTargetNativeAdAdapter: Ad loaded")
        val d = primary as AdapterContext
        val internalAd = d.engine as NativeEngine
        if (internalAd.currentAdapter === secondary as MediationNativeAdapter?) {
            val network = d.network as NetworkConfig
            val adNetworkName = network.name
            AdLog.log(
                null,
                "MediationNativeAdEngine: Data from " + adNetworkName + " ad network loaded successfully"
            )
            val context: Context? = internalAd.resolveContext()
            // The task runs only when three things hold: the network isn't the one named in the
            // literal, its "lg" param isn't "0", and a Context resolved. A missing "lg" gives
            // null, which differs from "0", so the task still runs.
            if ("myTarget" != adNetworkName && "0" != HashMap(network.params).get("lg") && null != context) {
                BackgroundExecutor.execute(MultiTaskRunnable2(15, adNetworkName, banner, context))
            }
            internalAd.reportResult(network, true)
            internalAd.banner = banner
            val nativeAd = internalAd.nativeAd
            nativeAd.listener?.onLoad(banner, nativeAd)
        }
    }

    /**
     * Passes the public ad, not the argument, to the public ad's close listener. No
     * current-adapter check is made, and nothing happens when there is no listener.
     */
    fun closeManually(nativeAd: NativeAd?) {
        AdLog.log(null, "MyTargetNativeAdAdapter: the ad [$nativeAd] should close manually")
        val publicAd = ((primary as AdapterContext).engine as NativeEngine).nativeAd
        val k: ProxyAdapter? = publicAd.closeListener
        k?.closeManually(publicAd)
    }


    /**
     * Returns early unless secondary is the current adapter; otherwise it logs and passes the
     * loaded flag to the public ad's AdChoices listener, if one is set.
     */
    fun onAdChoicesLoaded(loaded: Boolean) {
        AdLog.log(null, "MyTargetNativeAdAdapter: AdChoices icon downloading successfully")
        val d = primary as AdapterContext
        val internalAd = d.engine as NativeEngine
        if (internalAd.currentAdapter !== secondary as MediationNativeAdapter?) {
            return
        }
        val adChoicesInterface: ProxyAdapter? = internalAd.nativeAd.adChoicesListener
        if (null != adChoicesInterface) {
            val networkName: String = (d.network as NetworkConfig).name
            AdLog.log(
                null,
                "MediationNativeAdEngine: AdChoices icon from" + networkName + if (loaded) " ad network loaded successfully" else " hasn't loaded"
            )
            adChoicesInterface.onAdChoicesLoaded(loaded)
        }
    }

    /**
     * Same forwarding as closeManually: the public ad goes to its close listener when one is set.
     */
    fun onCloseAutomatically(nativeAd: NativeAd?) {
        AdLog.log(
            null,
            "MyTargetNativeAdAdapter: the ad [$nativeAd] should close automatically"
        )
        val publicAd = ((primary as AdapterContext).engine as NativeEngine).nativeAd
        val k: ProxyAdapter? = publicAd.closeListener
        if (null != k) {
            k.onCloseAutomatically(publicAd)
        }
    }

    /**
     * Only CameraAccessException is converted to the compat exception; other failures propagate as
     * thrown.
     */
    @Throws(CameraException::class)
    fun getCameraCharacteristics2(cameraId: String): CameraCharacteristics {
        return try {
            (primary as CameraManager).getCameraCharacteristics(cameraId)
        } catch (e: CameraAccessException) {
            throw CameraException.toCameraAccessExceptionCompat(e)
        }
    }

    /**
     * Always returns the shared immutable empty set, so callers can't add to it.
     */
    @Throws(CameraException::class)
    fun getEmptySet(): Set<String> {
        return Collections.emptySet()
    }

    /**
     * Removes the callback's wrapper from the shared map and sets its disabled flag under the
     * wrapper's own lock before unregistering it from CameraManager. A null or never-registered
     * callback leaves the wrapper null, and that null is what gets unregistered.
     */
    fun unregisterAvailability(callback: CameraManager.AvailabilityCallback?) {
        val kVar: AvailabilityWrapper? = if (callback != null) {
            val c = secondary as CameraCompatState
            val map = c.callbacks as HashMap<*, *>
            synchronized(map) {
                map.remove(callback) as AvailabilityWrapper?
            }
        } else {
            null
        }
        if (kVar != null) {
            synchronized(kVar.lock as Any) {
                kVar.disabled = true
            }
        }

        (primary as CameraManager).unregisterAvailabilityCallback(kVar)
    }

    /**
     * Together with getLogger, these return the two slots set by the TemplateStore constructor.
     */
    override fun getTemplates(): TemplateProvider {
        return primary as TemplateStore
    }

    override fun getLogger(): Logger {
        return secondary as ErrorCallback
    }

    @Throws(IOException::class)
    override fun createAdapter(configuration: CodecConfiguration): MediaCodecAdapter {
        // AsynchronousMediaCodecAdapter is built only through its public factory (its constructor
        // is private); the factory for this track type creates, traces and initializes the codec
        // and releases it when creation fails.
        return AsyncCodecAdapters.forTrackType((primary as HandlerThreadSupplier).trackType)
            .createAdapter(configuration)
    }

    /**
     * The empty synchronized block acquires and releases the monitor of counters before posting,
     * so writes made to counters under that monitor on other threads become visible here first.
     * Nothing is scheduled when primary is null.
     */
    fun scheduleCallback(counters: DecoderCounters) {
        synchronized(counters) {}
        val handler = primary as Handler?
        handler?.post(MultiTaskRunnable(1, this, counters))
    }



}
