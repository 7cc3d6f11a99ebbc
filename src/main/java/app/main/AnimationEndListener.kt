/*
 * Wraps a callback so it runs with true once an animator finishes, after the base adapter's own
 * end handling.
 */
package app.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Invokes the callback with true when the animation ends.
 */
public class AnimationEndListener(
  public final val mode: Int,
  public final val callback: (Boolean) -> Unit,
) : AnimatorListenerAdapter() {
  public override fun onAnimationEnd(animation: Animator) {
    // Every mode value takes the same path.
    when (mode) {
      0 -> {
        super.onAnimationEnd(animation)
        callback.invoke(true)
      }
      else -> {
        super.onAnimationEnd(animation)
        callback.invoke(true)
      }
    }
  }
}
