/*
 * Preloads native ads from the splash screen, choosing which ones from AdConfig2 values and the
 * stored run count. On the first run, each feature, full-screen and language ad whose config value
 * is non-zero or enabled is requested. On later runs only the language ad can be requested. Before
 * each load the shared NativeAdHelper.adSettings is replaced, so each load sees the settings
 * assigned just before it.
 */
package app.splash

import advertisement.nativead.NativeAdHelper
import android.util.Log
import app.ads2.AdEventHandler
import app.content.AdConfig2
import app.content.DispatchHelper
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.new_splash.NewSplashScreen
import gd.hilt.ComponentContextWrapper
import prefs.AppPreferences

class SplashPreloadJob(
    private val shouldPreload: Boolean,
    private val screen: NewSplashScreen,
) {
    fun run() {
        // When shouldPreload is false, every load is skipped, the language ad included.
        if (!shouldPreload) return
        // A missing run_count reads as 1, so a fresh install counts as the first run.
        val runCount = AppPreferences.sharedPreferences.getInt("run_count", 1)
        if (runCount == 1) {
            if (AdConfig2.minVisibleItems != 0) {
                // Each block reads screen.context again and skips its load if the fragment has no
                // context.
                val ctx = screen.context
                if (ctx != null) {
                    // adSettings is a single shared field and the next block overwrites it, so it
                    // must be set right before its own load call; only the feature-two load uses
                    // AdEventHandler.
                    NativeAdHelper.adSettings = DispatchHelper(7)
                    // The screen's context must be a ComponentContextWrapper, or this cast throws.
                    NativeAdHelper.loadFeatureOneNativeAd(ctx as ComponentContextWrapper, screen.getString(R.string.native_admob_backlog_Rc_mor), "feature_one_preload")
                }
            }
            if (AdConfig2.pendingCount != 0) {
                val ctx = screen.context
                if (ctx != null) {
                    NativeAdHelper.adSettings = AdEventHandler(7)
                    NativeAdHelper.loadFeatureTwoNativeAd(ctx as ComponentContextWrapper, screen.getString(R.string.feature_two_native_ad), "feature_two_preload")
                }
            }
            if (AdConfig2.columnCount != 0) {
                val ctx = screen.context
                if (ctx != null) {
                    NativeAdHelper.adSettings = DispatchHelper(7)
                    NativeAdHelper.loadFeatureThreeNativeAd(ctx as ComponentContextWrapper, screen.getString(R.string.featureThreeNativeId), "feature_three_preload")
                }
            }
            if (AdConfig2.isAnimationEnabled) {
                val ctx = screen.context
                if (ctx != null) {
                    NativeAdHelper.adSettings = DispatchHelper(7)
                    NativeAdHelper.loadFullScreenNativeAd(ctx as ComponentContextWrapper, screen.getString(R.string.full_screen_native_ob), "fullScreenPreload")
                }
            }
        }
        // The language ad depends only on maxLines on the first run. Later runs also require
        // isWrapping.
        if (runCount == 1) {
            if (AdConfig2.maxLines != 0) {
                Log.d("splash_value", "consentImplementation: ${AdConfig2.isWrapping}, ${AdConfig2.maxLines}")
                val ctx = screen.context
                if (ctx != null) {
                    NativeAdHelper.adSettings = DispatchHelper(7)
                    NativeAdHelper.loadLanguageNativeAd(ctx as ComponentContextWrapper, screen.getString(R.string.language_ad_id), "language_preload")
                }
            }
        } else {
            Log.d("splash_value", "consentImplementation: ${AdConfig2.isWrapping}, ${AdConfig2.maxLines}")
            // Example: with isWrapping false and maxLines 3, nothing loads on a later run, while
            // the same values on the first run would load the language ad.
            if (AdConfig2.isWrapping && AdConfig2.maxLines != 0) {
                Log.d("splash_value", "consentImplementation: ${AdConfig2.isWrapping}, ${AdConfig2.maxLines}")
                val ctx = screen.context
                if (ctx != null) {
                    NativeAdHelper.adSettings = DispatchHelper(7)
                    NativeAdHelper.loadLanguageNativeAd(ctx as ComponentContextWrapper, screen.getString(R.string.language_ad_id), "language_preload")
                }
            }
        }
    }
}
