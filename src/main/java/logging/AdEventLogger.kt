/*
 * Writes one debug log line per ad event, all under one tag, so the events can be filtered
 * together in logcat. Events with no detail log a fixed phrase, and events that take a message add
 * it after a colon. Every function only calls Log.d; nothing is stored or sent anywhere else.
 */
package logging

import android.util.Log

/** Logs native and full-screen ad events of the onboarding and language screens. */
object AdEventLogger {
    /**
     * Every function shares this tag, so changing it changes the filter for all the events.
     */
    private const val TAG = "AdEvents"

    @JvmStatic fun logAdDismissed() { Log.d(TAG, "ad dismissed") }
    @JvmStatic fun logAdShown() { Log.d(TAG, "ad shown") }
    @JvmStatic fun logFullScreenNativeAdClicked() { Log.d(TAG, "full screen native ad clicked") }
    @JvmStatic fun logFullScreenNativeAdImpression() { Log.d(TAG, "full screen native ad impression") }
    @JvmStatic fun logFullScreenNativeAdLoaded() { Log.d(TAG, "full screen native ad loaded") }
    @JvmStatic fun logFullScreenNativeAdShown() { Log.d(TAG, "full screen native ad shown") }
    @JvmStatic fun logNativeAdClicked() { Log.d(TAG, "native ad clicked") }
    @JvmStatic fun logNativeAdClosed() { Log.d(TAG, "native ad closed") }
    @JvmStatic fun logNativeAdImpression() { Log.d(TAG, "native ad impression") }
    @JvmStatic fun logNativeAdLoaded() { Log.d(TAG, "native ad loaded") }
    @JvmStatic fun logNativeAdOpened() { Log.d(TAG, "native ad opened") }
    @JvmStatic fun logNativeAdShown() { Log.d(TAG, "native ad shown") }
    @JvmStatic fun logFullScreenNativeAdFailedToLoad(message: String) { Log.d(TAG, "full screen native ad failed to load: $message") }
    @JvmStatic fun logFullScreenNativeAdFailedToShow(message: String) { Log.d(TAG, "full screen native ad failed to show: $message") }
    @JvmStatic fun logFullScreenNativeAdRequestTimeout(message: String) { Log.d(TAG, "full screen native ad request timeout: $message") }
    @JvmStatic fun logFullScreenNativeAdRequested(message: String) { Log.d(TAG, "full screen native ad requested: $message") }
    @JvmStatic fun logFullScreenNativeAdSkipped(message: String) { Log.d(TAG, "full screen native ad skipped: $message") }
    /**
     * Example: logNativeAdFailedToLoad("timeout") writes "native ad failed to load: timeout" under
     * AdEvents.
     */
    @JvmStatic fun logNativeAdFailedToLoad(message: String) { Log.d(TAG, "native ad failed to load: $message") }
    @JvmStatic fun logNativeAdFailedToShow(message: String) { Log.d(TAG, "native ad failed to show: $message") }
    @JvmStatic fun logNativeAdRequestTimeout(message: String) { Log.d(TAG, "native ad request timeout: $message") }
    @JvmStatic fun logNativeAdRequested(message: String) { Log.d(TAG, "native ad requested: $message") }
    @JvmStatic fun logNativeAdSkipped(message: String) { Log.d(TAG, "native ad skipped: $message") }
}
