/*
 * Turns animator lifecycle callbacks into cleanup or follow-up work on one target, chosen by the
 * integer type fixed at construction. Each callback switches on type, casts target to the class
 * that case expects and acts on it. The View constructor uses type 3. Cancel is handled only for
 * type 7 and start only for type 2; every other type falls back to the adapter's empty defaults.
 */
package app.ui.listeners

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.appcompat.widget.ActionBarOverlayLayout
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.sidesheet.SideSheetBehavior
import drawables.TintableView
import transitions.AnimationController
import tint.TintListItem
import sheets.SheetDragController
import swipe.SwipeCallbackHolder

class AnimationEventHandler(val target: Any, val type: Int) : AnimatorListenerAdapter() {

    constructor(view: View) : this(view, 3)

    /**
     * Only type 7 handles cancellation. It clears the same two fields as its end case, so they are
     * reset whether the animation finishes or is cancelled.
     */
    override fun onAnimationCancel(animator: Animator) {
        when (type) {
            7 -> {
                val c = this.target as ActionBarOverlayLayout
                c.x = null
                c.k = false
            }
            else -> super.onAnimationCancel(animator)
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        when (type) {
            0 -> {
                val c = target as PreviewController
                c.refreshIconState()
                c.fadeAnimator.start()
            }
            1 -> {
                val mode = target as AnimationController
                mode.complete()
                // Removing this listener after complete() keeps a reused animator from calling
                // complete() again on later runs.
                animator.removeListener(this)
            }
            2 -> {

                val c = target as TintableView
                // The loop walks a copy of callbacks, so changes to that list during the loop do
                // not affect it. Each item whose checkBox has a non-null p applies that tint list,
                // and with several such items the last one applied wins.
                ArrayList(c.callbacks).forEach { a ->
                    val b = (a as TintListItem).checkBox
                    val p = b.p
                    if (p != null) {
                        c.setTintList(p)
                    }
                }
            }
            3 -> {
                val c = target as View
                // Clearing both returns the view to its laid-out position with nothing clipped,
                // whatever values the animation left set.
                c.translationY = 0f
                c.clipBounds = null
            }
            4 -> {
                (target as SwipeCallbackHolder).swipeOutCallback?.invoke()
            }
            5 -> {
                val behavior = target as HideBottomViewOnScrollBehavior<View>
                behavior.i = null
            }
            6 -> {
                val bottomSheetBehaviorMethod = target as BottomSheetBehavior<View>
                bottomSheetBehaviorMethod.I(5)
                if (bottomSheetBehaviorMethod.V != null && bottomSheetBehaviorMethod.V.get() != null) {
                    bottomSheetBehaviorMethod.V.get().requestLayout()
                }
            }
            7 -> {
                val c = target as ActionBarOverlayLayout
                c.x = null
                c.k = false
            }
            8 -> {
                val c = target as SheetDragController
                // The sheet offset and the reported progress are both reset to 0 so they stay in
                // step.
                c.sheetView.translationY = 0f
                c.updateProgress(0f)
            }
            else -> {
                val mode = target as SideSheetBehavior<View>
                mode.w(5)
                if (mode.q != null && mode.q.get() != null) {
                    mode.q.get().requestLayout()
                }
            }
        }
    }

    override fun onAnimationStart(animator: Animator) {
        when (type) {
            2 -> {
                val c = this.target as TintableView
                ArrayList(c.callbacks).forEach { a ->
                    val b = (a as TintListItem).checkBox
                    val p = b.p
                    if (p != null) {
                        // At start one colour is set, looked up in p for checkBox's state t, with
                        // p's default colour as the fallback when no state matches; the end case
                        // for type 2 later applies the full tint list.
                        c.setTint(p.getColorForState(b.t, p.defaultColor))
                    }
                }
            }
            else -> super.onAnimationStart(animator)
        }
    }
}
