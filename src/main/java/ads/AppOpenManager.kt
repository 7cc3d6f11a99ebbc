/*
 * Keeps one shared rewarded ad and a flag that blocks parallel loads.
 */
package ads

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.rewarded.RewardedAd

/**
 * Holds the one preloaded rewarded ad of the app. The ad SDK of this build loads nothing, so a
 * load ends at once without an ad and then calls onFinished.
 */
object AppOpenManager {
    @JvmField
    var rewardedAd: RewardedAd? = null

    @JvmField
    var isLoading: Boolean = false

    @JvmStatic
    fun loadRewardedAd(activity: Activity, adUnitId: String, onFinished: () -> Unit) {
        // If a load is running or an ad is held, the call returns without running onFinished, so a
        // caller waiting on it gets no callback.
        if (isLoading || rewardedAd != null) return
        // isLoading is set and cleared within this one call, so outside it the flag reads false.
        isLoading = true
        Log.d("rewarded", "loadRewardedAd: $adUnitId failed to load: no ad network")
        rewardedAd = null
        isLoading = false
        onFinished()
    }
}
