/*
 * Runs an action behind an interstitial, while the ad itself lives in AdsHolder.
 */
package app.ads

import android.app.Activity
import ads.AdsHolder
import com.google.android.gms.ads.interstitial.InterstitialAd

/** The interstitial shown before an action (leaving a screen); without a loaded ad the action runs at once. */
object AdActionHolder {
    /**
     * This property has no backing field: reads and writes go straight to
     * AdsHolder.interstitialAd, so both names see one ad.
     */
    var interstitialAd: InterstitialAd?
        get() = AdsHolder.interstitialAd
        set(value) {
            AdsHolder.interstitialAd = value
        }

    /** True from the moment the loading dialog is shown until the ad (or the action) runs. */
    var isLoadingAd = false

    /**
     * The action is called synchronously on the caller's thread before this method returns.
     */
    fun showAdThenRun(activity: Activity, action: () -> Unit, placement: Int) {
        // No interstitial is ever loaded by the ad stand-in, so the action runs directly.
        action()
    }
}
