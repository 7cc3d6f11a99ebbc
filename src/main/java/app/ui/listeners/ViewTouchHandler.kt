/*
 * Routes touch events to one of several handlers chosen by the integer type fixed at construction.
 * onTouch switches on type, casts the stored object to what that case expects and returns whether
 * the event was consumed. Cases handle tap timing on a preview popup, tap-to-focus on the camera
 * preview, plain callback delegation, combining several listeners, and gesture tracking for two ad
 * web views that flags a user click on release. Any type beyond 6 goes to the shared web view
 * touch handler.
 */
package app.ui.listeners

import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import ad.parser.BannerView
import ad.parser.MraidView
import ad.parser.ViewGestureDetector
import h1.callbacks.CallbackDispatcher
import common.DebugLog
import webview.WebViewTouchHandler
import touch.TouchCallback
import D.A_2
import D.c0_2
import S.g_2
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.CameraFragment
import com.unity3d.ads.adplayer.AndroidWebViewContainer
import java.util.concurrent.TimeUnit

/**
 * The property is named view, and the onTouch parameter shadows it, so this.view is the stored
 * target and a bare view is the touched View.
 */
class ViewTouchHandler(val view: Any, val type: Int) : View.OnTouchListener {
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        when (type) {
            0 -> {
                val c = this.view as PreviewController
                // Only ACTION_UP (1) is acted on.
                if (motionEvent.action == 1) {
                    val elapsed = System.currentTimeMillis() - c.popupActivatedAt
                    // popupDirty is cleared before toggling when more than 300 ms have passed
                    // since the last toggle, or when the clock went backwards and elapsed is
                    // negative. For example, a tap 200 ms after the last toggle leaves it true,
                    // while one 400 ms later clears it.
                    if (elapsed < 0 || elapsed > 300) {
                        c.popupDirty = false
                    }
                    c.toggleDropdown()
                    // The flag is set and the toggle time recorded after toggling, so an up event
                    // within the next 300 ms still sees popupDirty as true.
                    c.popupDirty = true
                    c.popupActivatedAt = System.currentTimeMillis()
                }
                // Returning false lets the view carry on with its own touch handling.
                return false
            }
            1 -> {
                val c = this.view as CameraFragment
                // Focus is requested only on ACTION_DOWN (0), but every action returns true, so
                // the preview keeps receiving the rest of the gesture.
                if (motionEvent.action == 0) {
                    val meteringPointFactory = c.binding.previewView.meteringPointFactory
                    val x = motionEvent.x
                    val y = motionEvent.y
                    val previewFactory = meteringPointFactory as g_2
                    val coordinates = floatArrayOf(x, y)
                    // Maps the touch into preview coordinates; without a transform the factory's fallback point is used
                    val mapped = synchronized(previewFactory) {
                        val matrix = previewFactory.d
                        matrix?.mapPoints(coordinates)
                        matrix != null
                    }
                    val point = if (mapped) PointF(coordinates[0], coordinates[1]) else g_2.e
                    val meteringPoint = c0_2()
                    meteringPoint.a = point.x
                    meteringPoint.b = point.y
                    meteringPoint.c = meteringPointFactory.a
                    val focusMeteringRequest = A_2(meteringPoint)
                    // TimeUnit.SECONDS.toMillis(5) yields 5000, assigned before the request is
                    // wrapped again.
                    focusMeteringRequest.a = TimeUnit.SECONDS.toMillis(5L)
                    val focusAction = A_2(focusMeteringRequest)
                    val cameraSession = c.cameraSession
                    // Without a camera session the focus request is built but not sent, and the
                    // touch is still reported as handled.
                    if (cameraSession != null) {
                        cameraSession.d.q.j(focusAction)
                    }
                    return true
                }
                return true
            }
            2 -> {
                // The callback's result is cast to Boolean and returned as the consumed flag.
                return (this.view as TouchCallback).invoke(view, motionEvent) as Boolean
            }
            // fn.invoke sits on the left of ||, so a true result already held in z cannot
            // short-circuit later listeners; for example, results false, true, false fold to true.
            3 -> {
                // Every listener is invoked; the event counts as handled if any of them handled it
                return (this.view as ArrayList<Function2<View, MotionEvent, Boolean>>).fold(false) { z, fn -> (fn.invoke(view, motionEvent) || z) }
            }
            4 -> {
                val c = this.view as AndroidWebViewContainer
                return AndroidWebViewContainer.a(c, view, motionEvent)
            }
            5 -> {
                val gestureDetector = this.view as ViewGestureDetector
                // Down events feed the detector. Up events skip the detector and instead flag the
                // owning BannerView as clicked. Move events reach the detector only inside the
                // view. Every branch returns false, so the web view still handles the touch.
                when (motionEvent.action) {
                    0 -> {
                        gestureDetector.onTouchEvent(motionEvent)
                        return false
                    }
                    1 -> {
                        // Without a registered click callback, the release is only logged and no
                        // click is recorded.
                        val callback = gestureDetector.clickCallback as CallbackDispatcher?
                        if (callback == null) {
                            DebugLog.log(null, "BannerWebView\$ViewGestureDetector: View's onUserClick() is not registered")
                            return false
                        }
                        DebugLog.log(null, "BannerWebView\$ViewGestureDetector: Gestures - user clicked")
                        (callback.owner as BannerView).userClicked = true
                        return false
                    }
                    2 -> {
                        // Move events are dropped while there is no target view.
                        val view3 = gestureDetector.targetView as BannerView?
                        if (view3 == null) {
                            return false
                        }
                        // The bounds are inclusive, x in 0..width and y in 0..height; for example,
                        // with width 320, x = 320 is kept and x = 321 is dropped.
                        if (!(motionEvent.x >= 0f && motionEvent.x <= view3.width && motionEvent.y >= 0f && motionEvent.y <= view3.height)) {
                            return false
                        }
                        gestureDetector.onTouchEvent(motionEvent)
                        return false
                    }
                    else -> return false
                }
            }
            6 -> {
                val gestureDetector = this.view as ViewGestureDetector
                // Same handling as the banner case, applied to MraidView: down feeds the detector,
                // up flags a click, and moves are fed only inside bounds.
                when (motionEvent.action) {
                    0 -> {
                        gestureDetector.onTouchEvent(motionEvent)
                        return false
                    }
                    1 -> {
                        val callback = gestureDetector.clickCallback as CallbackDispatcher?
                        if (callback == null) {
                            DebugLog.log(null, "MraidWebView\$ViewGestureDetector: View's onUserClick() is not registered")
                            return false
                        }
                        DebugLog.log(null, "MraidWebView\$ViewGestureDetector: Gestures - user clicked")
                        (callback.owner as MraidView).userClicked = true
                        return false
                    }
                    2 -> {
                        val mraidView = gestureDetector.targetView as MraidView?
                        if (mraidView == null) {
                            return false
                        }
                        if (!(motionEvent.x >= 0f && motionEvent.x <= mraidView.width && motionEvent.y >= 0f && motionEvent.y <= mraidView.height)) {
                            return false
                        }
                        gestureDetector.onTouchEvent(motionEvent)
                        return false
                    }
                    else -> return false
                }
            }
            else -> {
                // Every type beyond 6 passes the stored handler, the touched view and the event to
                // WebViewTouchHandler.handleTouch and returns its result.
                return WebViewTouchHandler.handleTouch(this.view as WebViewTouchHandler, view, motionEvent)
            }
        }
    }
}
