package app.splash

import advertisement.nativead.AdsManager
import android.util.Log
import app.ads2.AdEventHandler
import app.content.AdConfig2
import app.ads3.AdEventBridge
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.new_splash.NewSplashScreen
import gd.hilt.ComponentContextWrapper
import loaders.AdLoaderFactory
import placement.PlacementListener
import preferences.AppPreferences
import settings.FeatureOneAdSettings
import transitions.TransitionPropagation

/**
 * Starts the splash-screen ad preloads. When shouldPreload is false, nothing is loaded.
 */
class SplashPreloadJob(
    private val shouldPreload: Boolean,
    private val screen: NewSplashScreen,
) {
    fun run() {
        if (!shouldPreload) return
        // A missing run_count reads as 1, so a launch with nothing stored takes the first-run
        // branch.
        val runCount = AppPreferences.sharedPreferences.getInt("run_count", 1)
        // On the first run, each preload has its own AdConfig2 gate. A zero or false gate skips
        // that load.
        if (runCount == 1) {
            if (AdConfig2.minVisibleItems != 0) {
                val ctx = screen.context
                // A load is skipped when the fragment has no context.
                if (ctx != null) {
                    // adSettings is one shared field. Each assignment replaces the previous one,
                    // so after run it holds the last settings assigned.
                    AdsManager.adSettings = FeatureOneAdSettings(7)
                    // The cast throws ClassCastException if the context is not a
                    // ComponentContextWrapper.
                    AdsManager.loadFeatureOne(ctx as ComponentContextWrapper, screen.getString(R.string.feature_one_native_ad), "feature_one_preload")
                }
            }
            if (AdConfig2.pendingCount != 0) {
                val ctx = screen.context
                if (ctx != null) {
                    AdsManager.adSettings = AdEventHandler(7)
                    AdsManager.loadFeatureTwo(ctx as ComponentContextWrapper, screen.getString(R.string.feature_two_native_ad), "feature_two_preload")
                }
            }
            if (AdConfig2.columnCount != 0) {
                val ctx = screen.context
                if (ctx != null) {
                    AdsManager.adSettings = AdLoaderFactory(7)
                    AdsManager.loadFeatureThree(ctx as ComponentContextWrapper, screen.getString(R.string.feature_three_native_ad), "feature_three_preload")
                }
            }
            if (AdConfig2.isAnimationEnabled) {
                val ctx = screen.context
                if (ctx != null) {
                    AdsManager.adSettings = TransitionPropagation(7)
                    AdsManager.loadFullScreen(ctx as ComponentContextWrapper, screen.getString(R.string.interstitial_ad), "fullScreenPreload")
                }
            }
        }
        // The language ad depends only on maxLines on the first run. Later runs also require
        // isWrapping and use PlacementListener instead of AdEventBridge.
        if (runCount == 1) {
            if (AdConfig2.maxLines != 0) {
                Log.d("splash_value", "consentImplementation: ${AdConfig2.isWrapping}, ${AdConfig2.maxLines}")
                val ctx = screen.context
                if (ctx != null) {
                    AdsManager.adSettings = AdEventBridge(7)
                    AdsManager.loadLanguage(ctx as ComponentContextWrapper, screen.getString(R.string.native_ad), "language_preload")
                }
            }
        } else {
            Log.d("splash_value", "consentImplementation: ${AdConfig2.isWrapping}, ${AdConfig2.maxLines}")
            if (AdConfig2.isWrapping && AdConfig2.maxLines != 0) {
                Log.d("splash_value", "consentImplementation: ${AdConfig2.isWrapping}, ${AdConfig2.maxLines}")
                val ctx = screen.context
                if (ctx != null) {
                    AdsManager.adSettings = PlacementListener()
                    AdsManager.loadLanguage(ctx as ComponentContextWrapper, screen.getString(R.string.native_ad), "language_preload")
                }
            }
        }
    }
}
