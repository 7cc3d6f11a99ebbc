/*
 * Reacts to the lifecycle of a shown full-screen ad by keeping shared AdState and AdShowTracker
 * flags in step. It reports each stage to a caller-supplied callback as the string on_impression,
 * on_dismissed or on_failed_to_show. Every override branches on variant: 0 works with the
 * firstInterstitial slot and a BooleanCallback, and any other value works with secondInterstitial
 * and a CallbackDispatcher. Impression attaches a PaidEventListener to the current AdState ad, and
 * impression, dismissal and failure all close the shared loading dialog.
 */
package app.ads4

import ads.AdState
import analytics.Analytics
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.callbacks.CallbackDispatcher
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.CameraFragment
import app.backpress.DialogHost
import app.ui.listeners2.BooleanCallback
import tracking.AdShowTracker
import java.util.Calendar

/**
 * The variant decides which callback type is expected, and a callback of the other type fails with
 * ClassCastException at the cast in each branch.
 */
class FullScreenCallback(
    private val callback: Function1<*, *>,
    private val activity: FragmentActivity,
    private val variant: Int,
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        when (variant) {
            0 -> {
                AdState.isAdShowing = false
                super.onAdDismissedFullScreenContent()
                com.bumptech.glide.d_2.v("onAdDismissedFullScreenContent: called")
                AdShowTracker.isFullScreenShowing = false
                // Only the first slot is cleared here; the else branch clears secondInterstitial
                // instead.
                AdState.firstInterstitial = null
                val nowInMillis = Calendar.getInstance().timeInMillis
                // The dialog may be gone or its window detached, so both exception types are
                // caught to keep a failed dismissal from stopping the callback below.
                try {
                    DialogHost.loadingDialog?.dismiss()
                } catch (e: IllegalArgumentException) {
                    Log.i("myTestt", "hideLoadingDialog 1: ", e)
                } catch (e: Exception) {
                    Log.i("myTestt", "hideLoadingDialog 2: ", e)
                }

                callback as BooleanCallback
                // callback is a Function1 of unknown types, and the cast is what lets it be
                // invoked with a String.
                callback.invoke("on_dismissed")
            }

            else -> {
                AdState.isAdShowing = false
                // Only this branch clears CameraFragment.pendingReset when the ad closes.
                CameraFragment.pendingReset = false
                super.onAdDismissedFullScreenContent()
                com.bumptech.glide.d_2.v("onAdDismissedFullScreenContent: called")
                AdShowTracker.isFullScreenShowing = false
                AdState.secondInterstitial = null
                try {
                    DialogHost.loadingDialog?.dismiss()
                } catch (e: IllegalArgumentException) {
                    Log.i("myTestt", "hideLoadingDialog 1: ", e)
                } catch (e: Exception) {
                    Log.i("myTestt", "hideLoadingDialog 2: ", e)
                }

                callback as CallbackDispatcher
                callback.invoke("on_dismissed")

            }
        }

    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (variant) {
            0 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                AdState.isAdShowing = false
                AdShowTracker.isFullScreenShowing = false
                // Only variant 0 resets AdState and asks for a new ad after a failed show; the
                // else branch clears just the showing flags.
                AdState.reset()
                AdState.reloadAd()
                try {
                    DialogHost.loadingDialog?.dismiss()
                } catch (e: IllegalArgumentException) {
                    Log.i("myTestt", "hideLoadingDialog 1: ", e)
                } catch (e: Exception) {
                    Log.i("myTestt", "hideLoadingDialog 2: ", e)
                }
                com.bumptech.glide.d_2.v("onAdFailedToShowFullScreenContent: called with error: ${adError.message}")
                // Callback
                callback as BooleanCallback
                callback.invoke("on_failed_to_show")
            }

            else -> {
                super.onAdFailedToShowFullScreenContent(adError)
                AdState.isAdShowing = false
                AdShowTracker.isFullScreenShowing = false
                try {
                    DialogHost.loadingDialog?.dismiss()
                } catch (e: IllegalArgumentException) {
                    Log.i("myTestt", "hideLoadingDialog 1: ", e)
                } catch (e: Exception) {
                    Log.i("myTestt", "hideLoadingDialog 2: ", e)
                }
                com.bumptech.glide.d_2.v("onAdFailedToShowFullScreenContent: called with error: ${adError.message}")
                // Callback
                callback as CallbackDispatcher
                callback.invoke("on_failed_to_show")
            }
        }

    }

    override fun onAdImpression() {
        when (variant) {
            0 -> {
                super.onAdImpression()
                // A listener with variant 0 reads the mediation network from AdState at each paid
                // event rather than now.
                AdState.interstitialAd?.onPaidEventListener = PaidEventListener(activity, 0)
                AdShowTracker.isFullScreenShowing = true
                // isAdShowing is also set by onAdShowedFullScreenContent, so whichever event
                // arrives first raises it.
                AdState.isAdShowing = true
                AdState.firstInterstitial = null
                val nowInMillis = Calendar.getInstance().timeInMillis
                // Callback
                com.bumptech.glide.d_2.v("onAdImpression: called")
                // Here the callback receives on_impression before the loading dialog is dismissed,
                // which is the reverse of the order used on dismissal.
                callback as BooleanCallback
                callback.invoke("on_impression")
                try {
                    DialogHost.loadingDialog?.dismiss()
                } catch (e: IllegalArgumentException) {
                    Log.i("myTestt", "hideLoadingDialog 1: ", e)
                } catch (e: Exception) {
                    Log.i("myTestt", "hideLoadingDialog 2: ", e)
                }
            }

            else -> {
                super.onAdImpression()
                // Variant 1 makes the listener capture the network name of the current AdState ad
                // when the listener is built.
                AdState.interstitialAd?.onPaidEventListener = PaidEventListener(activity, 1)
                AdShowTracker.isFullScreenShowing = true
                AdState.isAdShowing = true
                AdState.secondInterstitial = null
                // Callback
                com.bumptech.glide.d_2.v("onAdImpression: called")
                callback as CallbackDispatcher
                callback.invoke("on_impression")
                try {
                    DialogHost.loadingDialog?.dismiss()
                } catch (e: IllegalArgumentException) {
                    Log.i("myTestt", "hideLoadingDialog 1: ", e)
                } catch (e: Exception) {
                    Log.i("myTestt", "hideLoadingDialog 2: ", e)
                }
            }
        }

    }

    override fun onAdShowedFullScreenContent() {
        // Both branches only mark the ad as showing and differ just in the analytics event name
        // they log.
        when (variant) {
            0 -> {
                super.onAdShowedFullScreenContent()
                AdState.isAdShowing = true
                com.bumptech.glide.d_2.v("onAdShowedFullScreenContent: called")
                val binding = MainActivity.binding
                Analytics.logEvent("exit_interstitial_shown")
            }

            else -> {
                super.onAdShowedFullScreenContent()
                AdState.isAdShowing = true
                com.bumptech.glide.d_2.v("onAdShowedFullScreenContent: called")
                val binding = MainActivity.binding
                Analytics.logEvent("rewarded_interstitial_shown")
            }
        }

    }
}
