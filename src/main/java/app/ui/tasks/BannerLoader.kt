/*
 * Acts as one flow collector whose behaviour depends on an integer type: it loads an adaptive
 * banner ad, refreshes an interaction handler, forwards values to a channel, or stores a session.
 * The banner path waits, checks the ad flags and the network, then creates the ad view once and
 * requests an ad. When there is no network or ads are disabled, it hides the banner views.
 */
package app.ui.tasks

import app.content.AdConfig2

import ads.AdState
import channels.SendCoroutine
import channels.SendScope
import interaction.InactiveState
import interaction.InteractionHandler
import layout.BindingHolder
import sessions.SessionData
import sessions.SessionStore
import symbols.NullMarker

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.activities.BannerAdListener
import com.gardevex.qrscannerlite.ui.activities.MainActivity

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * type selects how emit treats target and value: 0 MainActivity with Boolean values, 1
 * InteractionHandler, 2 SendCoroutine, and any other value SessionStore.
 */
class BannerLoader(@JvmField val target: Any, @JvmField val type: Int) : FlowCollector<Any?> {
    suspend fun loadBanner(isPro: Boolean) {
        // Proceeds only when isPro is true and ads are not disabled; otherwise nothing, not even
        // the trailing log, happens.
        if (!isPro || AdState.adsDisabled) return
        // Suspends for 2000 ms, so the flags below are read after the wait and may differ from the
        // check above.
        delay(2000)
        val activity = target as MainActivity
        Log.d("banneradremotevalue", "loadBanner: ${AdConfig2.bannerEnabled} ")
        Log.d("checkBannerId", "inside banner before if condition : " + AdConfig2.bannerEnabled)

        // With bannerEnabled false, everything is skipped and only the final log runs.
        if (AdConfig2.bannerEnabled) {
            Log.d(
                "checkBannerId",
                "inside banner if condition line 1963: " + AdConfig2.bannerEnabled)
            // Re-checked after the delay; if ads became disabled meanwhile, the else branch below
            // hides the banner views.
            if (!AdState.adsDisabled) {
                val connectivityManager =
                    activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = connectivityManager.activeNetwork
                if (activeNetwork != null) {
                    val capabilities =
                        connectivityManager.getNetworkCapabilities(activeNetwork)
                    // The network counts as usable only if it has Wi-Fi, cellular or Ethernet
                    // transport; other transports fall through to the hiding logic.
                    if (capabilities != null && (capabilities.hasTransport(
                                NetworkCapabilities.TRANSPORT_WIFI
                            ) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                    ) {
                        // Network is available, proceed with loading banner
                        if (activity.bannerAdView == null) {

                            activity.bannerAdView = AdView(activity)
                            (BindingHolder.getBinding().bannerAdLayout as FrameLayout).addView(activity.bannerAdView)

                            val adView = activity.bannerAdView

                            // Sets the ad unit id before any load request is made.
                            adView?.adUnitId =
                                activity.resources.getString(R.string.banner_ad_unit_id)
                            Log.i(
                                "Banner_ad_log",
                                "loadBanner:  ${activity.bannerAdView?.adUnitId}"
                            )

                            // Determine the screen width (less decorations) to use for the ad width.
                            val display = activity.windowManager.defaultDisplay
                            val outMetrics = DisplayMetrics()
                            display.getMetrics(outMetrics)

                            val widthPixels = outMetrics.widthPixels.toFloat()
                            val density = outMetrics.density
                            // applyDimension of 0 dip is 0, so this is widthPixels / density; for
                            // example 1080 px at density 2.75 gives 392.7, passed below as 392 dp.
                            val adWidth =
                                (widthPixels -
                                        TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            0f,
                                            activity.resources.displayMetrics
                                        )) / density

                            // Get adaptive ad size and set it on the ad view.
                            val adSize2 = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                                activity,
                                adWidth.toInt()
                            )
                            // The size is set only when the SDK returns one.
                            if (adSize2 != null) {
                                activity.bannerAdView?.setAdSize(adSize2)
                            }
                            val adRequest =
                                AdRequest.Builder()
                                    .addNetworkExtrasBundle(
                                        AdMobAdapter::class.java,
                                        Bundle().apply { putString("collapsible", "bottom") })
                                    .build()
                            activity.bannerAdView?.loadAd(adRequest)
                            com.bumptech.glide.d_2.u(activity, "bannerAdLayout VISIBLE4")
                            (BindingHolder.getBinding().bannerAdLayout as FrameLayout).visibility = View.VISIBLE

                            (BindingHolder.getBinding().title as TextView).visibility = View.VISIBLE

                            activity.bannerAdView?.adListener =
                                BannerAdListener(activity)

                            Log.d("MainActivity", "onCreate: Billing is ready, loading banner")
                            // Returning here skips the hiding block, so a freshly created banner
                            // stays visible.
                            return

                        }
                    }
                }
            }
            // Reached when there is no usable network or when the ad view already exists; with an
            // existing view and a live network, nothing changes.
            if (AdState.adsDisabled.not()) {
                val connectivityManager =
                    activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = connectivityManager.activeNetwork
                val capabilities = if (activeNetwork != null) {
                    connectivityManager.getNetworkCapabilities(activeNetwork)
                } else {
                    null
                }

                val isNetworkAvailable = capabilities != null && (capabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_WIFI
                    ) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))

                // The title, banner container and line22 are all hidden together so no empty
                // banner area stays on screen.
                if (!isNetworkAvailable) {
                    // Network is not available, hide the banner views
                    (BindingHolder.getBinding().title as TextView).visibility = View.GONE
                    (BindingHolder.getBinding().bannerAdLayout as FrameLayout).visibility = View.GONE
                    (BindingHolder.getBinding().line22 as ConstraintLayout).visibility = View.GONE
                }
            } else {
                (BindingHolder.getBinding().title as TextView).visibility = View.GONE
                (BindingHolder.getBinding().bannerAdLayout as FrameLayout).visibility = View.GONE
                (BindingHolder.getBinding().line22 as ConstraintLayout).visibility = View.GONE
            }

        }
        // Runs on every path that passes the first check and does not return at the banner
        // creation.
        Log.d("MainActivity", "onCreate: Billing is ready, loading banner")

    }

    override suspend fun emit(value: Any?) {
        when (type) {
            // A null or non-Boolean value makes this cast throw.
            0 -> loadBanner(value as Boolean)
            1 -> {
                val handler = target as InteractionHandler
                // The handler is updated for every emission unless its controller is in
                // InactiveState.
                if (handler.controller.currentState() !is InactiveState) {
                    InteractionHandler.update(handler, true)
                }
            }
            // Null values are sent as a marker object
            2 -> (target as SendScope as SendCoroutine).channel.send(value ?: NullMarker.NULL)
            else -> (target as SessionStore).currentSession.set(value as SessionData)
        }
    }
}
