/*
 * Acts as one callback object for ad loading, SQLite statement binding, cascading menu hover,
 * capture session futures and reading cached settings, with kind and target deciding what each
 * call does. Each constructor fixes kind and stores in target the object the callbacks act on. The
 * methods cast target to the type they expect, so a call that does not match the constructor used
 * fails at the cast. Ad callbacks treat target as a BannerController for kind 6 and as a
 * FullscreenAd otherwise, while onAdResponse with kind 5 records an error in target instead.
 */
package app.session

import ad.parser.AdLoadListener
import ad.parser.BannerController
import ad.parser.DisplayTracker
import ad.parser.ErrorCode
import ad.parser.HandlerExecutor
import ad.units.FullscreenAd
import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.GestureDetector
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.content.BundleUtils
import app.content.DeferredTask
import com.google.firebase.messaging.n_2
import compat.CaptureSessionApi28
import core.CaptureSession
import db.QueryStatement
import futures.Callbacks
import gestures.GestureCallback
import legacy.CaptureSessionBase
import menu.CascadingPopup
import menu.MenuEntry
import menu.MenuModel
import menu.PopupMenuInfo
import sqlite.ProgramStatement
import sqlite.RowSource
import storage.FileStore
import util.CommonUtils
import widget.DisplayListener
import widget.MenuHoverListener
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.CancellationException
import org.json.JSONObject

/** Callback shared by several components; [kind] selects the behaviour and [target] holds the object it acts on. */
class TaggedAction : MenuHoverListener, DisplayListener, AdLoadListener, RowSource, Callbacks {
    @JvmField
    val kind: Int

    /**
     * Object the callbacks act on; it is a var because onAdResponse with kind 5 fills it in.
     */
    @JvmField
    var target: Any? = null

    /**
     * Kind 5 with a null target, which onAdResponse later fills with the first error it receives.
     */
    constructor() {
        kind = 5
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(store: FileStore) {
        kind = 1
        // Points at the settings cache file inside the store's files directory; parse reads this
        // file.
        target = File(store.filesDir as File, "com.crashlytics.settings.json")
    }

    constructor(
        background: ConstraintLayout?,
        icon: ImageView?,
        title: TextView?,
        content: n_2?,
    ) {
        kind = 9
        target = content
    }

    constructor(session: CameraCaptureSession?, handler: Handler?) {
        kind = 11
        // From API 28 the session is wrapped without the handler; older releases wrap it with an
        // executor built on the handler.
        target = if (Build.VERSION.SDK_INT >= 28) {
            CaptureSessionApi28(session, null)
        } else {
            CaptureSessionBase(session, HandlerExecutor(handler))
        }
    }

    constructor(
        context: Context?,
        listener: GestureCallback?,
        handler: Handler?,
    ) {
        kind = 13
        target = GestureDetector(context, listener, handler)
    }

    fun onLoad() {
        when (kind) {
            6 -> {
                val controller = target as BannerController
                val awaiting = controller.awaitingFirstLoad
                val state = controller.loadState
                // The first load after a request marks the state loaded, notifies the banner
                // listener once and clears awaitingFirstLoad, so later loads skip the
                // notification; refresh starts whenever the load state reports ready, on first or
                // later loads.
                if (awaiting) {
                    state.loaded = true
                    val banner = controller.banner
                    banner.listener?.onLoad(banner)
                    controller.awaitingFirstLoad = false
                }
                if (state.isReady()) {
                    controller.startRefresh()
                }
            }

            else -> {
                val ad = target as FullscreenAd
                ad.listener?.onLoad(ad)
            }
        }
    }

    override fun cancelTimer() {
    }

    override fun onClick() {
        when (kind) {
            6 -> {
                val banner = (target as BannerController).banner
                banner.listener?.onClick(banner)
            }

            else -> {
                val ad = target as FullscreenAd
                ad.listener?.onClick(ad)
            }
        }
    }

    override fun prepareTracker() {
        // Gives the ad a new DisplayTracker built from its params' context and options; onDisplay
        // starts a tracker only if one was set, as here.
        val ad = target as FullscreenAd
        val params = ad.params
        val tracker = DisplayTracker(params.context, "myTarget", 4)
        tracker.options = params.options
        ad.tracker = tracker
    }

    override fun onFailedToShow() {
        val ad = target as FullscreenAd
        ad.listener?.onFailedToShow(ad)
    }

    override fun onVisibilityChanged() {
        // Kind 6 reports a banner show, while any other kind reports the fullscreen ad as
        // dismissed.
        when (kind) {
            6 -> {
                val banner = (target as BannerController).banner
                banner.listener?.onShow(banner)
            }

            else -> {
                val ad = target as FullscreenAd
                ad.listener?.onDismiss(ad)
            }
        }
    }

    override fun onDisplay() {
        val ad = target as FullscreenAd
        val tracker = ad.tracker
        // Without a tracker the ad still reports onDisplay to its listener; only the tracking step
        // is skipped.
        if (tracker != null) {
            tracker.start()
            ad.tracker.attach(ad.contentView)
        }
        ad.listener?.onDisplay(ad)
    }

    /**
     * Returns null when the file is missing or when reading or JSON parsing throws, and logs such
     * exceptions at error level; the debug and verbose messages appear only when the
     * FirebaseCrashlytics tag is loggable at those levels.
     */
    fun parse(): JSONObject? {
        val loggable = Log.isLoggable("FirebaseCrashlytics", 3)
        var settings: JSONObject? = null
        var stream: FileInputStream? = null
        if (loggable) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        try {
            val file = target as File
            if (!file.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
            } else {
                stream = FileInputStream(file)
                val contents = CommonUtils.streamToString(stream)
                settings = JSONObject(contents)
            }
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
        } finally {
            // Runs on every path, including when no stream was opened, so an opened file is closed
            // even after a parse error.
            CommonUtils.closeOrLog(stream, "Error while closing settings cache file.")
        }
        return settings
    }

    override fun convert(): String {
        return (target as QueryStatement).sql
    }

    override fun setValue(statement: ProgramStatement) {
        val query = target as QueryStatement
        val length = query.bindingTypes.size
        // Position 0 of bindingTypes is skipped, and each later position i binds parameter i by
        // its type code: 1 long, 2 double, 3 string, 4 blob, 5 null; any other code leaves that
        // parameter unbound. Example: bindingTypes of 0, 3, 1 binds stringBindings[1] to parameter
        // 1 and longBindings[2] to parameter 2.
        for (i in 1 until length) {
            when (query.bindingTypes[i]) {
                1 -> statement.bindLong(i, query.longBindings[i])
                2 -> statement.bindDouble(i, query.doubleBindings[i])
                3 -> statement.bindString(i, query.stringBindings[i]!!)
                4 -> statement.bindBlob(i, query.blobBindings[i]!!)
                5 -> statement.bindNull(i)
            }
        }
    }

    override fun onItemHoverEnter(menu: MenuModel, item: MenuEntry) {
        val popup = target as CascadingPopup
        // Drops every pending callback on the popup handler, whatever its token, before a new one
        // is scheduled.
        popup.handler.removeCallbacksAndMessages(null)
        val showing = popup.showingMenus
        val size = showing.size
        var index = 0
        // Searches the showing menus by identity for the hovered menu; index ends at -1 if it is
        // absent, and then nothing is scheduled.
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (showing[index] as PopupMenuInfo).menu) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        // The entry after the hovered one is passed on, or null when the hovered menu is the last
        // one showing. Example: with three menus showing and the hovered one at 1, next is
        // showing[2]; at 2, next is null.
        index++
        val next = if (index < showing.size) showing[index] as PopupMenuInfo else null
        val task = DeferredTask(this, next, item, menu, 3)
        val uptime = SystemClock.uptimeMillis() + 200L
        // Posting with the menu as token lets removeCallbacks cancel only this menu's task; the
        // task runs 200 ms from now on the uptime clock.
        popup.handler.postAtTime(task, menu, uptime)
    }

    override fun onFailure(e: Throwable) {
        val session = target as CaptureSession
        // Holding sessionLock keeps the stop, the state check and the close together with respect
        // to other code that takes the same lock.
        synchronized(session.sessionLock) {
            session.sessionOpener.stop()
            val ordinal = session.state.ordinal
            // Only states with ordinal 3, 5 or 6 are closed, and a CancellationException never
            // closes the session.
            if ((ordinal == 3 || ordinal == 5 || ordinal == 6) && e !is CancellationException) {
                BundleUtils.warn("CaptureSession", "Opening session with fail " + session.state, e)
                session.finishClose()
            }
        }
    }

    override fun onSuccess(result: Any?) {
        result as Void?
    }

    fun onAdResponse(error: ErrorCode?) {
        when (kind) {
            5 -> {
                // Keeps only the first error: once target is non-null, later errors are ignored.
                // Example: errors A then B leave target as A.
                if ((target as ErrorCode?) == null) {
                    target = error
                }
            }

            else -> {
                val controller = target as BannerController
                val awaiting = controller.awaitingFirstLoad
                val banner = controller.banner
                // A failed first load reports onNoAd and clears awaitingFirstLoad; later failures
                // call onLoadFailed instead and, when refresh is enabled with a positive interval,
                // repost the refresh task with refreshInterval as its delay after removing any
                // pending one.
                if (awaiting) {
                    controller.loadState.loaded = false
                    banner.listener?.onNoAd(error, banner)
                    controller.awaitingFirstLoad = false
                } else {
                    controller.onLoadFailed()
                    if (controller.refreshEnabled && controller.refreshInterval > 0) {
                        val refreshTask = controller.refreshTask
                        banner.removeCallbacks(refreshTask)
                        banner.postDelayed(refreshTask, controller.refreshInterval.toLong())
                    }
                }
            }
        }
    }

    override fun removeCallbacks(menu: MenuModel, item: MenuEntry) {
        (target as CascadingPopup).handler.removeCallbacksAndMessages(menu)
    }

    companion object {
        @JvmStatic
        fun collectionInfo(rowsLimit: Int, shouldQueryRunningTasks: Int, canFilterIndices: Int): TaggedAction {
            // Wraps a non-hierarchical CollectionInfo built from the three arguments, stored with
            // kind 14.
            return TaggedAction(
                AccessibilityNodeInfo.CollectionInfo.obtain(rowsLimit, shouldQueryRunningTasks, false, canFilterIndices),
                14,
            )
        }
    }
}
