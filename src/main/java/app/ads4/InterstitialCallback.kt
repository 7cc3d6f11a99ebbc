/*
 * Drives the main interstitial through its full-screen lifecycle, mirroring each stage into shared
 * AdState, AdShowTracker and UI flags and forwarding it to an AdEventHandler. On dismissal it
 * stores the time of the last ad in the background and loads a fresh ad for the same placement. On
 * a failed show it resets AdState and loads again. The shown ad is released from AdState at
 * impression, once its paid-event listener is attached.
 */
package app.ads4

import analytics.Analytics
import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.CameraFragment
import ads.AdState
import app.dialogs.LoadingDialog as AdLogger
import app.ads4.PaidEventListener as ActivityEventDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import advertisement.nativead.NativeAdLoader
import tracking.AdShowTracker
import app.main.saveLastAdShowTimeCoroutine
import java.util.Calendar

class InterstitialCallback(
    private val activity: Activity,
    private val placement: String,
    private val listener: AdEventHandler

) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        AdState.isAdShowing = false
        CameraFragment.pendingReset = false
        NativeAdLoader.isLoading = false
        AdState.showState.value = false
        val currentTime = System.currentTimeMillis()
        // Persist the last ad show time in a background coroutine
        CoroutineScope(Dispatchers.IO).launch { saveLastAdShowTimeCoroutine(currentTime) }
        Log.d("AdDebug", "Saving Last Ad Show Time: $currentTime")

        AdShowTracker.isFullScreenShowing = false
        AdState.interstitialAd = null
        // The shown ad is cleared and the next one for this placement is requested straight away.
        AdState.loadAd(activity, placement)
        val nowInMillis = Calendar.getInstance().timeInMillis
        try {
            AdLogger.loadingDialog?.dismiss()
        } catch (e: IllegalArgumentException) {
            Log.i("myTestt", "hideLoadingDialog 1: ", e)
        } catch (e: Exception) {
            Log.i("myTestt", "hideLoadingDialog 2: ", e)
        }
        listener.onAdDismissed()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        AdState.isAdShowing = false
        AdShowTracker.isFullScreenShowing = false
        AdState.reset()
        AdState.reloadAd()
        try {
            AdLogger.loadingDialog?.dismiss()
        } catch (e: IllegalArgumentException) {
            Log.i("myTestt", "hideLoadingDialog 1: ", e)
        } catch (e: Exception) {
            Log.i("myTestt", "hideLoadingDialog 2: ", e)
        }
        AdState.loadAd(activity, placement)
        listener.onAdFailed()
    }

    override fun onAdImpression() {
        super.onAdImpression()
        listener.onAdImpression()
        AdState.interstitialAd
        // This must come before interstitialAd is cleared below, or the safe call finds null and
        // no listener is attached. Because 14 is non-zero, PaidEventListener captures the network
        // name now.
        AdState.interstitialAd?.onPaidEventListener = ActivityEventDispatcher(activity, 14)
        AdShowTracker.isFullScreenShowing = true
        AdState.isAdShowing = true
        AdState.showState.value = true
        // From here on, paid events for the shown ad depend on the network name the listener
        // captured.
        AdState.interstitialAd = null
        val nowInMillis = Calendar.getInstance().timeInMillis
        try {
            AdLogger.loadingDialog?.dismiss()
        } catch (e: IllegalArgumentException) {
            Log.i("myTestt", "hideLoadingDialog 1: ", e)
        } catch (e: Exception) {
            Log.i("myTestt", "hideLoadingDialog 2: ", e)
        }
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        CameraFragment.pendingReset = false
        AdState.interstitialAd
        AdState.isAdShowing = true
        AdState.showState.value = true
        val binding = MainActivity.binding
        Analytics.logEvent("interstitial_shown")
    }
}
