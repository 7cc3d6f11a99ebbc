/*
 * Holds the shared analytics instance and click timestamp that debounced listeners use, along with
 * view, fragment and network helpers.
 */
package app.main

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Unset until the first debounced click assigns it.
 */
public lateinit var firebaseAnalytics: FirebaseAnalytics

/**
 * One value serves every debounced listener, so an accepted click on any view suppresses clicks on
 * all views until the interval passes.
 */
public var lastClickTime: Long = 0L

/**
 * Returns null when the fragment is not attached, which keeps findNavController from being called on a
 * detached fragment.
 */
public fun Fragment.getFragmentScope(): NavController? {
  val navController: NavController? = if (isAdded) NavHostFragment.findNavController(this) else null
  return navController
}

public fun Context.isNetworkAvailable(): Boolean {
  val systemService: Any? = getSystemService(Context.CONNECTIVITY_SERVICE)
  val connectivityManager: ConnectivityManager = systemService as ConnectivityManager
  val activeNetwork: Network? = connectivityManager.getActiveNetwork()
  // No active network, or no capabilities for it, means unavailable.
  if (activeNetwork == null) {
    return false
  } else {
    val networkCapabilities: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(activeNetwork)
    if (networkCapabilities == null) {
      return false
    } else {
      // Available only when the network has at least one of transports 1, 0 or 3; any other
      // transport gives false.
      if (
        !networkCapabilities.hasTransport(1) &&
        !networkCapabilities.hasTransport(0) &&
        !networkCapabilities.hasTransport(3)
      ) {
        return false
      } else {
        return true
      }
    }
  }
}

public fun View.setDebouncedClickListener(
  context: Context,
  analyticsEvent: String = "",
  action: () -> Any?,
) {
  // The debounce interval is fixed at 600 ms.
  setOnClickListener(DebouncedClickListener(context, 600L, analyticsEvent, action))
}

public fun View.show() {
  setVisibility(View.VISIBLE)
}
