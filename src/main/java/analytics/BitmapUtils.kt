/*
 * Writes every native-ad event as one debug line under the NativeAdEvents tag. Every public method
 * is a one-line call to event with a fixed name and, for some, the caller's text.
 */
package analytics

import android.util.Log

/**
 * Log lines of the native-ad callbacks. Each event is written to the log under its own name;
 * the message of a failure goes with it.
 */
object BitmapUtils {
    private const val TAG = "NativeAdEvents"

    /**
     * With no message the line is just the name; otherwise the message follows after a colon and a
     * space.
     */
    private fun event(name: String, message: String? = null) {
        Log.d(TAG, if (message == null) name else "$name: $message")
    }

    /**
     * These take no argument and always log only the event name.
     */
    @JvmStatic fun onAdOpened() = event("onAdOpened")
    @JvmStatic fun onAdClosed() = event("onAdClosed")
    @JvmStatic fun onAdLeftApp() = event("onAdLeftApp")
    @JvmStatic fun onAdSwiped() = event("onAdSwiped")
    @JvmStatic fun onAdCompleted() = event("onAdCompleted")
    @JvmStatic fun onAdStarted() = event("onAdStarted")
    @JvmStatic fun onAdMuted() = event("onAdMuted")
    @JvmStatic fun onAdPaused() = event("onAdPaused")
    @JvmStatic fun onAdResumed() = event("onAdResumed")
    @JvmStatic fun onAdSkipped() = event("onAdSkipped")
    /**
     * A null message drops the suffix: logError("timeout") writes "error: timeout", while
     * logError(null) writes "error".
     */
    @JvmStatic fun logTrack(message: String?) = event("track", message)
    @JvmStatic fun logError(message: String?) = event("error", message)
    @JvmStatic fun logWarning(message: String?) = event("warning", message)
    @JvmStatic fun logInfo(message: String?) = event("info", message)
    @JvmStatic fun logDebug(message: String?) = event("debug", message)
    @JvmStatic fun logCrash(message: String?) = event("crash", message)
    @JvmStatic fun logMetric(message: String?) = event("metric", message)
    @JvmStatic fun logScreen(message: String?) = event("screen", message)
    @JvmStatic fun logVersion(message: String?) = event("version", message)
    @JvmStatic fun logUser(message: String?) = event("user", message)

    // The language list's listener (NativeAdListener, imported as AdEventLogger).
    @JvmStatic fun logAdLoaded() = event("loaded")
    @JvmStatic fun logAdClicked() = event("clicked")
    @JvmStatic fun logAdImpression() = event("impression")
    @JvmStatic fun logAdOpened() = event("opened")
    @JvmStatic fun logAdClosed() = event("closed")
    @JvmStatic fun logAdShown() = event("shown")
    @JvmStatic fun logAdSwipeClicked() = event("swipe clicked")
    @JvmStatic fun logAdPaid() = event("paid")
    @JvmStatic fun logAdRefreshed() = event("refreshed")
    @JvmStatic fun logAdExpired() = event("expired")
    /**
     * The message here cannot be null, so a failure line always carries text after "failed: ".
     */
    @JvmStatic fun logAdFailed(message: String) = event("failed", message)
    /**
     * The tag fills the message slot: logRequestSent("home") writes "request sent: home", and a
     * null tag writes just "request sent".
     */
    @JvmStatic fun logAdRequested(tag: String?) = event("requested", tag)
    @JvmStatic fun logRequestSent(tag: String?) = event("request sent", tag)
    @JvmStatic fun logRequestSucceeded(tag: String?) = event("request succeeded", tag)
    @JvmStatic fun logRequestFailed(tag: String?) = event("request failed", tag)
    @JvmStatic fun logRequestTimedOut(tag: String?) = event("request timed out", tag)
    @JvmStatic fun logRequestSkipped(tag: String?) = event("request skipped", tag)
    @JvmStatic fun logRequestCached(tag: String?) = event("request cached", tag)
    @JvmStatic fun logRequestRetried(tag: String?) = event("request retried", tag)
    @JvmStatic fun logRequestCancelled(tag: String?) = event("request cancelled", tag)
}
