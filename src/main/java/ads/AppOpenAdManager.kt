/*
 * Creating this registers it for every activity's lifecycle and starts the first load, which
 * stores the ad in appOpenAd. Each activity start then tries to show that ad over the started
 * activity. The show is skipped while another ad is on screen, while AdState.enabled is cleared,
 * or for premium users. showAdIfAvailable itself neither clears appOpenAd nor sets isShowingAd; it
 * only attaches the kind-5 callback and shows. currentActivity tracks the activity in front
 * through the start, resume and destroy callbacks.
 */
package ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Loads the app-open ad when the application starts online and shows it when an activity of the
 * app comes to the front; premium users get none. ads2.FullScreenCallback (kind 5) reports the
 * shown ad and asks for the next one once it is dismissed.
 */
class AppOpenAdManager(private val application: Application) : Application.ActivityLifecycleCallbacks {
    var appOpenAd: AppOpenAd? = null
    var isLoadingAd = false
    var lastDismissTime = 0L

    /** The activity in front, which the ad is shown over. */
    var currentActivity: Activity? = null

    val context: Context get() = application

    init {
        application.registerActivityLifecycleCallbacks(this)
        fetchAd()
    }

    fun fetchAd() {
        // A held ad, a pending load or a premium user ends the call, so at most one request is out
        // at a time.
        if (isLoadingAd || appOpenAd != null || AdState.isPremium) return
        isLoadingAd = true
        AppOpenAd.load(application, AD_UNIT, AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                    isLoadingAd = false
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    // A failed load only clears the flag and schedules no retry, so the next
                    // fetchAd call asks again.
                    isLoadingAd = false
                }
            })
    }

    /** Shows the loaded ad over [activity] unless one is on screen, a system screen covered the app, or the user is premium. */
    private fun showAdIfAvailable(activity: Activity) {
        val ad = appOpenAd
        if (ad == null || isShowingAd || !AdState.enabled || AdState.isPremium) return
        ad.fullScreenContentCallback = ads2.FullScreenCallback(this, 5)
        ad.show(activity)
    }

    /**
     * This fires on every activity start, including a move between two activities of the app, so
     * each start reaches the show check.
     */
    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
        showAdIfAvailable(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        // Resume also updates the field, so it follows the activity in front even when no start
        // came first.
        currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The identity check means a destroyed older activity cannot clear a newer one that is
        // already in front.
        if (currentActivity === activity) currentActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        const val AD_UNIT = "app_open"

        /**
         * The flag is on the companion, so every instance reads the same value, and volatile makes
         * a write visible across threads.
         */
        @Volatile
        var isShowingAd = false

        /** Logs an app-open ad event. */
        @JvmStatic
        fun logEvent(context: Context, eventName: String) {
            // Forwards the event name to MainActivity.logEvent.
            MainActivity.logEvent(eventName)
        }
    }
}
