/*
 * Reacts to NavController destination changes. Mode 0 only records the destination id. Other modes
 * also show an interstitial before scan, product and gallery, and set the visibility of the bottom
 * nav, banner views and app bar for each destination. They then clear activity.isNavigating, the
 * flag MainActivityListener uses to reject taps while a navigation is in progress.
 */
package app.ui.tasks

import ads.AdState
import ads.AdState as AdGate
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import android.util.Log
import android.view.View
import layout.BindingHolder as Analytics
import app.ui.tasks.AdCallbackListener as DestinationAction
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.NewHomeFragment

class NavigationDestinationListener(
    val activity: MainActivity,
    val mode: Int
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        when (mode) {
            0 -> {
                activity.selectedNavItemId = destination.id
            }

            else -> {
                activity.selectedNavItemId = destination.id
                Log.d("Navigation to", "setupNavBar: ${destination.label}")
                val destinationId = destination.id
                when (destinationId) {
                    R.id.nav_scan -> {
                        // Scan shows the interstitial only when isFirstCameraOpen is false.
                        if (!NewHomeFragment.isFirstCameraOpen) {
                            // DestinationAction gets flag 1 for scan and 0 for product or gallery;
                            // the trailing 6 is passed through unchanged.
                            AdGate.showInterstitialAd(
                                activity,
                                DestinationAction(activity, destinationId, 1),
                                6
                            )
                        }
                    }

                    R.id.nav_product, R.id.nav_gallery -> {
                        AdGate.showInterstitialAd(
                            activity,
                            DestinationAction(activity, destinationId, 0),
                            6
                        )
                    }

                    // Settings hides the menu, the bottom nav and every ad view, and leaves the
                    // app bar as it was.
                    R.id.nav_settings -> {
                        MainActivity.hideMenu(false)
                        MainActivity.bannerVisible = false
                        Analytics.binding().bottomNav.visibility = View.GONE
                        Analytics.binding().bannerAdLayout.visibility = View.GONE
                        Analytics.binding().adContainer.visibility = View.GONE
                        Analytics.binding().adLoadingText.visibility = View.GONE
                    }

                    R.id.nav_history, R.id.nav_generate -> {
                        MainActivity.bannerVisible = true

                        // With no banner or when ad-free, the banner views are hidden. In both
                        // branches history and generate hide the app bar and bottom nav.
                        if (activity.bannerAdView == null || AdState.isAdFree) {
                            Analytics.binding().bannerAdLayout.visibility = View.GONE
                            Analytics.binding().adContainer.visibility = View.GONE
                            Analytics.binding().appBar.root.visibility = View.GONE
                            Analytics.binding().bottomNav.visibility = View.GONE


                        } else {
                            com.bumptech.glide.d_2.u(activity, "bannerAdLayout VISIBLE2")
                            Analytics.binding().bannerAdLayout.visibility = View.VISIBLE
                            Analytics.binding().adContainer.visibility = View.VISIBLE
                            Analytics.binding().appBar.root.visibility = View.GONE
                            Analytics.binding().bottomNav.visibility = View.GONE
                        }
                    }

                    R.id.nav_newHome -> {
                        MainActivity.hideMenu(false)
                        MainActivity.bannerVisible = true
                        // Home keeps the bottom nav visible in both branches; only the banner
                        // views differ.
                        if (activity.bannerAdView == null || AdState.isAdFree) {
                            Analytics.binding().bottomNav.visibility = View.VISIBLE
                            Analytics.binding().bannerAdLayout.visibility = View.GONE
                            Analytics.binding().adContainer.visibility = View.GONE
                            Analytics.binding().adLoadingText.visibility = View.GONE


                        } else {
                            com.bumptech.glide.d_2.u(activity, "bannerAdLayout VISIBLE2")
                            Analytics.binding().bannerAdLayout.visibility = View.VISIBLE
                            Analytics.binding().adContainer.visibility = View.VISIBLE
                            Analytics.binding().bottomNav.visibility = View.VISIBLE
                        }
                    }

                    else -> {
                        // Every other destination hides the menu and the banner views but does not
                        // change the bottom nav.
                        MainActivity.hideMenu(true)
                        MainActivity.bannerVisible = false
                        Analytics.binding().bannerAdLayout.visibility = View.GONE
                        Analytics.binding().adContainer.visibility = View.GONE
                        Analytics.binding().adLoadingText.visibility = View.GONE
                    }
                }

                // Only non-zero modes clear the guard, for every destination, once visibility is
                // set.
                activity.isNavigating = false
            }
        }
    }
}
