package app.ads4

import analytics.Analytics
import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.CameraFragment
import concurrency.AppScopes
import concurrency.CoroutineDispatchers
import concurrency.CoroutineLauncher
import dialogs.AdLogger
import handlers.ActivityEventDispatcher
import advertisement.nativead.NativeAdLoader
import tracking.AdShowTracker
import app.main.SaveLastAdShowTimeCoroutine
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
        // showState follows isAdShowing: it is true on show and impression and false on dismissal.
        // A show failure leaves it unchanged.
        AdState.showState.value = false
        // One timestamp is both stored and logged, so the log shows the saved value.
        val currentTime = System.currentTimeMillis()
        // Persist the last ad show time in a coroutine; 3 marks the two defaulted arguments
        CoroutineLauncher.launch(
            AppScopes.scope(CoroutineDispatchers.background),
            null,
            null,
            SaveLastAdShowTimeCoroutine(currentTime, null),
            3
        )
        Log.d("AdDebug", "Saving Last Ad Show Time: $currentTime")

        AdShowTracker.isFullScreenShowing = false
        AdState.interstitialAd = null
        // After each dismissal a fresh ad is requested for the same placement.
        AdState.loadAd(activity, placement)
        val nowInMillis = Calendar.getInstance().timeInMillis
        try {
            AdLogger.loadingDialog?.dismiss()
        } catch (e: IllegalArgumentException) {
            Log.i("myTestt", "hideLoadingDialog 1: ", e)
        } catch (e: Exception) {
            Log.i("myTestt", "hideLoadingDialog 2: ", e)
        }
        // The listener is notified last, after state is cleared and the next load is requested.
        listener.onDismissed()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        AdState.isAdShowing = false
        AdShowTracker.isFullScreenShowing = false
        // It resets and reloads through AdState, then also requests a load for this placement,
        // before telling the listener.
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
        listener.onFailed()
    }

    override fun onAdImpression() {
        super.onAdImpression()
        listener.onImpressed()
        AdState.interstitialAd
        AdState.interstitialAd?.onPaidEventListener = ActivityEventDispatcher(activity, 14)
        AdShowTracker.isFullScreenShowing = true
        AdState.isAdShowing = true
        AdState.showState.value = true
        // The paid-event listener must be attached before this line. Afterwards
        // AdState.interstitialAd is null, so a later attachment would do nothing.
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
