/*
 * Routes the four home-screen buttons, chosen by kind, to scan, create, history or settings. Each
 * acts only when the fragment allows the click and the nav controller is still on the home
 * destination. Each branch that proceeds marks the view model as navigating, and exceptions from
 * the navigation step are logged rather than escaping the click. Create and history share one
 * static first-open flag: a tap while it is set shows an interstitial and navigates once the ad is
 * dismissed, and later taps navigate directly.
 */
package app.ui.listeners2

import android.util.Log
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import interstitial.InterstitialAdManager
import analytics.Analytics
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.NewHomeFragment

class HomeNavClickListener(
    val fragment: NewHomeFragment,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                if (fragment.shouldAllowClick()) {
                    val navController = NavHostFragment.findNavController(fragment)
                    // Scan alone also requires an attached activity, and it hands off to the
                    // camera permission request instead of navigating itself.
                    if (navController.currentDestination?.id == R.id.newHomeFragment && fragment.activity != null) {
                        try {
                            Analytics.logEvent("scan_clicked")
                            fragment.viewModel.isNavigating = true
                            fragment.requestCameraPermission()
                        } catch (e: Exception) {
                            Log.e("NavigationError", "Failed to navigate to Camera Fragment: ${e.message}", e)
                        }
                    }
                }
            }
            1 -> {
                if (fragment.shouldAllowClick()) {
                    val navController = NavHostFragment.findNavController(fragment)
                    // Checking the current destination drops taps that arrive after navigation has
                    // already left home, where navigating by this action id could fail.
                    if (navController.currentDestination?.id == R.id.newHomeFragment) {
                        try {
                            Analytics.logEvent("create_clicked")
                            fragment.activity?.let {
                                if (NewHomeFragment.isFirstCameraOpen) {
                                    // The flag is cleared before the ad is shown, so a second tap
                                    // on either button goes straight to navigation.
                                    NewHomeFragment.isFirstCameraOpen = false
                                    fragment.viewModel.isNavigating = true
                                    InterstitialAdManager.showInterstitialAd(it, onAdDismissed = { fragment.openFragment(R.id.action_newHomeFragment_to_createFragment) })
                                } else {
                                    fragment.viewModel.isNavigating = true
                                    // The controller is fetched again only while the fragment is
                                    // added; otherwise the tap is skipped without navigating.
                                    val navController = if (fragment.isAdded) NavHostFragment.findNavController(fragment) else null
                                    // bannerAdConfig is passed as the navigation options for the
                                    // transition.
                                    navController?.navigate(R.id.action_newHomeFragment_to_createFragment, null, fragment.bannerAdConfig)
                                }
                            }
                        } catch (e: Exception) {
                            Log.e("NavigationError", "Failed to navigate to Create Fragment: ${e.message}", e)
                        }
                    }
                }
            }
            2 -> {
                if (fragment.shouldAllowClick()) {
                    val navController = NavHostFragment.findNavController(fragment)
                    if (navController.currentDestination?.id == R.id.newHomeFragment) {
                        try {
                            Analytics.logEvent("history_clicked")
                            fragment.activity?.let {
                                // This is the same flag as in the create branch, so whichever of
                                // the two is tapped first while it is set shows the ad.
                                if (NewHomeFragment.isFirstCameraOpen) {
                                    NewHomeFragment.isFirstCameraOpen = false
                                    fragment.viewModel.isNavigating = true
                                    InterstitialAdManager.showInterstitialAd(it, onAdDismissed = { fragment.openFragment(R.id.action_newHomeFragment_to_historyMainFragment) })
                                } else {
                                    fragment.viewModel.isNavigating = true
                                    val navController = if (fragment.isAdded) NavHostFragment.findNavController(fragment) else null
                                    navController?.navigate(R.id.action_newHomeFragment_to_historyMainFragment, null, fragment.bannerAdConfig)
                                }
                            }
                        } catch (e: Exception) {
                            Log.e("NavigationError", "Failed to navigate to History Fragment: ${e.message}", e)
                        }
                    }
                }
            }
            else -> {
                if (fragment.shouldAllowClick()) {
                    val navController = NavHostFragment.findNavController(fragment)
                    if (navController.currentDestination?.id == R.id.newHomeFragment) {
                        try {
                            Analytics.logEvent("setting_clicked")
                            fragment.viewModel.isNavigating = true
                            val navController = if (fragment.isAdded) NavHostFragment.findNavController(fragment) else null
                            navController?.navigate(R.id.action_newHomeFragment_to_settingMainFragment, null, fragment.bannerAdConfig)
                        } catch (e: Exception) {
                            Log.e("NavigationError", "Failed to navigate to Settings Fragment: ${e.message}", e)
                        }
                    }
                }
            }
        }
    }
}
