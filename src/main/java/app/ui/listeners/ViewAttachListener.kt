/*
 * Turns view attach and detach events into setup and teardown for one of several kinds of target,
 * chosen by an integer type. Most types pair a registration on attach with its removal on detach.
 * Some types only act on detach, and some remove this listener after one event.
 */
package app.ui.listeners

import android.view.View

import accessibility.TouchExplorationListenerWrapper
import callbacks.PreDrawCallback
import divbinding.BoundDivView
import divview.ViewLayoutTracker
import menu.CascadingPopup
import menu.StandardPopup
import scene.SceneRoot
import text.TextDrawHelper
import transition.TransitionHelper

/**
 * type picks how target is cast: 0 LocationProvider, 1 ViewLayoutTracker, 2 SceneRoot, 3
 * BoundDivView, 4 draw listener, 5 TextDrawHelper, 6 CascadingPopup. On detach, any other value is
 * treated as a StandardPopup, and a mismatched target makes the cast throw.
 */
class ViewAttachListener(@JvmField val target: Any, @JvmField val type: Int) : View.OnAttachStateChangeListener {
    /**
     * A SceneRoot always gets type 2, which only does work on detach.
     */
    constructor(sceneRoot: SceneRoot) : this(sceneRoot, 2)

    override fun onViewAttachedToWindow(view: View) {
        when (type) {
            0 -> {
                val layout = target as LocationProvider
                // With no touch exploration listener, nothing is registered, and the detach branch
                // also skips removal.
                if (layout.touchExplorationListener != null) {
                    layout.accessibilityManager?.apply {
                        // The listener is added only if the layout still reports being attached
                        // when this callback runs.
                        if (layout.isAttachedToWindow) {
                            addTouchExplorationStateChangeListener(
                                TouchExplorationListenerWrapper(layout.touchExplorationListener)
                            )
                        }
                    }
                }
            }

            1 -> {
                val tracker = target as ViewLayoutTracker
                // The same layoutListener instance is removed on detach, so adds and removes stay
                // paired across repeated attach cycles.
                tracker.view.viewTreeObserver.addOnGlobalLayoutListener(tracker.layoutListener)
            }

            5 -> {
                val helper = target as TextDrawHelper
                if (helper.preDrawListener == null) {
                    // Register the pre-draw callback only once per helper
                    val listener = PreDrawCallback(helper, 1)
                    val viewTreeObserver = helper.textView.viewTreeObserver
                    viewTreeObserver.addOnPreDrawListener(listener)
                    // Storing the callback is what makes the null check above skip a second
                    // registration on re-attach.
                    helper.preDrawListener = listener
                }
            }

            4 -> {
                view.viewTreeObserver.addOnDrawListener(target as com.google.firebase.perf.util.d_2)
                // Self-removal makes this one-shot: the draw listener is added on the first attach
                // only, not on later re-attaches.
                view.removeOnAttachStateChangeListener(this)
            }

            else -> {}
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        when (type) {
            0 -> {
                val layout = target as LocationProvider
                val listener = layout.touchExplorationListener
                if (listener != null) {
                    layout.accessibilityManager?.removeTouchExplorationStateChangeListener(
                        TouchExplorationListenerWrapper(listener)
                    )
                }
            }

            1 -> {
                val tracker = target as ViewLayoutTracker
                // Removal comes before dispose, so the tracker is never called back by the
                // observer after it is disposed.
                tracker.view.viewTreeObserver.removeOnGlobalLayoutListener(tracker.layoutListener)
                tracker.dispose()
            }

            5 -> {
                (target as TextDrawHelper).removePreDrawListener()
            }
            // Removing itself first means the transitions are cancelled only on the first detach
            // of this scene root.
            2 -> (target as SceneRoot).apply { this.removeOnAttachStateChangeListener(this@ViewAttachListener); TransitionHelper.cancelTransitions(this) }
            3 -> {
                val boundView = target as BoundDivView
                // Visibility is reported only when the view still has a div bound; otherwise
                // detach is ignored.
                boundView.div?.apply {
                    val context = boundView.bindingContext
                    context.divView.`getDiv2Component$div_release`().visibilityTracker().trackDetached(context, view, this)
                }
            }

            4 -> {
                // Type 4 also drops this listener on detach, so a view detached before attaching
                // never gets the draw listener.
                view.removeOnAttachStateChangeListener(this)
            }

            6 -> {
                (target as CascadingPopup).run {
                    treeObserver?.apply {
                        // A dead observer is replaced by the view's current one before removing the listener
                        if (!isAlive) {
                            treeObserver = view.viewTreeObserver
                        }
                        treeObserver.removeGlobalOnLayoutListener(globalLayoutListener)
                    }
                    // The listener is removed even if the popup has no tree observer, so it is
                    // always detached exactly once.
                    view.removeOnAttachStateChangeListener(this@ViewAttachListener)
                }
            }
            else -> {
                (target as StandardPopup).run {
                    treeObserver?.apply {
                        if (!isAlive) {
                            treeObserver = view.viewTreeObserver
                        }
                        treeObserver.removeGlobalOnLayoutListener(globalLayoutListener)
                    }
                    view.removeOnAttachStateChangeListener(this@ViewAttachListener)
                }
            }
        }
    }
}
