/*
 * Holds the app-wide ad flags and the one interstitial that all placements share, and runs its
 * load and show. loadAd records the asking activity and starts a request that AdLoadCallback
 * completes. showInterstitialAd takes the held ad off the state before showing it, so each loaded
 * ad is shown at most once. It asks for a new ad only when a show finds none. reset and clear drop
 * held ads, and reloadAd asks again in the last activity's name. Only isPremium is volatile; the
 * other fields are plain and give no cross-thread visibility.
 */
package ads

object AdState {
    /** "IsPremiumPurchased" as last read; premium users see no ads. */
    @Volatile
    var isPremium = false

    /** Logged by MainActivity.onResume beside isPremium. */
    var premiumStatus: String? = null

    /** Remote switch: back on home shows the exit bottom sheet instead of the exit ad. */
    var exitSheetEnabled = false

    /** Ads are off for premium users. */
    val adsDisabled: Boolean
        get() = isPremium

    /** The ad-free check under the native-ad screens' name. */
    val isAdFree: Boolean
        get() = adsDisabled

    /** Posts true when ads get disabled, so screens can hide their ad views. */
    val stateLiveData = androidx.lifecycle.MutableLiveData(false)

    /** Cleared while a system screen (permission prompt, picker) covers the app, so no app-open ad shows on return. */
    @JvmField
    var enabled = true

    /** Cleared when the storage permission sheet opens and when it closes (StoragePermissionRequester). */
    @JvmField
    var adVisited = false

    /** Set whenever a dialog with a DismissFlagListener is dismissed. */
    @JvmField
    var dialogDismissed = false

    /** Set while no onboarding page is shown, so ad callbacks leave the pages alone. */
    @JvmField var adsPaused = false
    @JvmField var isPaused = false
    @JvmField var isNativeAdPaused = false
    @JvmField var screenDestroyed = false

    /** True once an offer screen's view is gone. */
    @JvmField var isScreenClosed = false

    /** True once the paywall's view is gone. */
    @JvmField var isBlocked = false

    /** Interstitials are held back while the language list is open from settings. */
    @JvmField var isInterstitialBlocked = false

    /** The loaded interstitial, if any (the stand-in ads never load one). */
    @JvmField var interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd? = null

    /** Interstitials shown on leaving a screen (MultiTaskRunnable kinds 16 and 17); the stand-in ads never load them. */
    @JvmField var firstInterstitial: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    @JvmField var secondInterstitial: com.google.android.gms.ads.interstitial.InterstitialAd? = null

    /** True from an interstitial's show or impression until its dismissal or failed show. */
    @JvmField var isAdShowing = false

    /** Drops the held interstitial after it failed to show, so it is not offered again. */
    @JvmStatic
    fun reset() {
        // secondInterstitial and isAdShowing are left as they are here; clear() resets those as
        // well.
        interstitialAd = null
        firstInterstitial = null
    }

    /** Drops every interstitial held, as before the activities restart (LanguageApplyAction). */
    @JvmStatic
    fun clear() {
        interstitialAd = null
        firstInterstitial = null
        secondInterstitial = null
        isAdShowing = false
    }

    /** True while an interstitial request is in flight. */
    @JvmField var isLoading = false

    /** Posts whether a full-screen ad is on screen. */
    @JvmField val showState = androidx.lifecycle.MutableLiveData(false)

    /** The loaded rewarded interstitial, if any. */
    @JvmField var rewardedInterstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd? = null

    /** The last activity that asked for an interstitial; a reload asks in its name. */
    private var lastActivity: java.lang.ref.WeakReference<android.app.Activity>? = null

    /**
     * Requests an interstitial for [adUnitId] unless one is held or loading, or the user is
     * premium; [app.ads4.AdLoadCallback] keeps it in [interstitialAd].
     */
    @JvmStatic
    fun loadAd(activity: android.app.Activity, adUnitId: String) {
        // The activity is recorded before the guards, so even a skipped request updates the one
        // reloadAd will use. The weak reference lets a finished activity be collected, and after
        // that reloadAd does nothing.
        lastActivity = java.lang.ref.WeakReference(activity)
        // With an ad held, or a request already out, the call returns here. This keeps at most one
        // request running and one ad held.
        if (isPremium || isLoading || interstitialAd != null) return
        // The flag is set before load starts, so a call arriving before the result is turned away.
        isLoading = true
        com.google.android.gms.ads.interstitial.InterstitialAd.load(
            activity, adUnitId, com.google.android.gms.ads.AdRequest.Builder().build(), app.ads4.AdLoadCallback()
        )
    }

    /** Requests a new interstitial in place of a dropped one. */
    @JvmStatic
    fun reloadAd() {
        // Uses the same interstitial unit from resources that showInterstitialAd asks for.
        lastActivity?.get()?.let { loadAd(it, it.getString(com.gardevex.qrscannerlite.R.string.admob_interstitial)) }
    }

    /**
     * Read by the splash (it ends early only while this is false) and by the gallery scan (it
     * navigates without an ad while this is true). Nothing in the tree sets it.
     */
    @JvmField var isLoaded = false

    /** Hidden while a full-screen offer covers the app. */
    @JvmField var isAdHidden = false

    /**
     * Shows the held interstitial for placement [kind], then runs [onDone] once it closes. With
     * none held (premium users, or no ad loaded) [onDone] runs at once and, for unpaid users, a
     * new one is requested for next time.
     */
    @JvmStatic
    fun showInterstitialAd(activity: android.app.Activity, onDone: () -> Unit, kind: Int) {
        val ad = interstitialAd
        // A premium user with an ad held also lands here: onDone runs, no load is requested, and
        // the ad stays held.
        if (ad == null || isPremium) {
            // Example: the first call finds nothing held, requests an ad and continues at once. A
            // later call after the load finishes shows that ad. The call after that again finds
            // nothing and requests another.
            if (!isPremium) loadAd(activity, activity.getString(com.gardevex.qrscannerlite.R.string.admob_interstitial))
            onDone()
            return
        }
        // The ad is cleared before show, so a second call during the ad finds nothing held and
        // goes on without waiting.
        interstitialAd = null
        // onDone is tied to both the close and a failed show, so the waiting flow continues either
        // way. The failed ad is already off the state.
        ad.fullScreenContentCallback = object : com.google.android.gms.ads.FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() = onDone()
            override fun onAdFailedToShowFullScreenContent(error: com.google.android.gms.ads.AdError) = onDone()
        }
        ad.show(activity)
    }

    /** As above, for a caller told whether the ad was dismissed or failed to show. */
    @JvmStatic
    fun showInterstitialAd(activity: android.app.Activity, listener: app.ads4.AdEventHandler, kind: Int) {
        // A dismissal, a failed show and the no-ad case all reach listener.onAdDismissed.
        showInterstitialAd(activity, { listener.onAdDismissed() }, kind)
    }

    /** As above, for a caller that listens for the ad's dismissal. */
    @JvmStatic
    fun showInterstitialAd(activity: android.app.Activity, listener: adevents.AdShowListener, kind: Int) {
        showInterstitialAd(activity, { listener.onAdDismissed() }, kind)
    }
}
