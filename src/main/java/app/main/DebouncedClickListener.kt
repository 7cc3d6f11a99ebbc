/*
 * Rate-limits clicks. A click is accepted only once the interval has passed since the last
 * accepted click; it then logs an analytics event and runs the action. The timestamp is shared
 * top-level state, so the window spans every listener.
 */
package app.main

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale

public class DebouncedClickListener(
  public final val context: Context,
  public final val debounceIntervalMillis: Long,
  public final val analyticsEvent: String,
  public final val action: () -> Any?,
) : View.OnClickListener {
  public override fun onClick(v: View) {
    // Obtains the analytics instance once; failures are ignored
    try {
      try {
        firebaseAnalytics
      } catch (e: UninitializedPropertyAccessException) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
      }
    } catch (e: Exception) {
    }
    val elapsedRealtime: Long = SystemClock.elapsedRealtime()
    // With a 600 ms interval and a last accepted click at 1000, a click at 1500 is dropped and one
    // at 1600 is accepted.
    if (elapsedRealtime - lastClickTime >= debounceIntervalMillis) {
      val eventName: String = analyticsEvent.replace(" ", "_", false).lowercase(Locale.ROOT)
      val bundle: Bundle = Bundle()
      bundle.putString(eventName, eventName)
      val analytics: FirebaseAnalytics = firebaseAnalytics
      analytics.logEvent(eventName, bundle)
      action.invoke()
      lastClickTime = SystemClock.elapsedRealtime()
    }
  }
}
