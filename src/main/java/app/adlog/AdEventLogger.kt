/*
 * Turns each ad placement's load outcome into one debug log line under the NativeAdReport tag.
 * Every public pair hands a fixed placement label to the two private formatters, so all lines have
 * the same shape.
 */
package app.adlog

import android.util.Log

/** Logs the load result of each native ad placement. */
object AdEventLogger {
    private const val TAG = "NativeAdReport"

    /**
     * For example, logHistoryAdLoaded writes "history native ad loaded".
     */
    private fun loaded(name: String) {
        Log.d(TAG, "$name native ad loaded")
    }

    /**
     * The message follows a colon: logScanAdFailed("timeout") writes "scan result native ad
     * failed: timeout".
     */
    private fun failed(name: String, message: String) {
        Log.d(TAG, "$name native ad failed: $message")
    }

    @JvmStatic fun logLanguageAdLoaded() = loaded("language")
    @JvmStatic fun logLanguageAdFailed(message: String) = failed("language", message)
    @JvmStatic fun logFeatureAdLoaded() = loaded("feature")
    @JvmStatic fun logFeatureAdFailed(message: String) = failed("feature", message)
    @JvmStatic fun logHistoryAdLoaded() = loaded("history")
    @JvmStatic fun logHistoryAdFailed(message: String) = failed("history", message)
    @JvmStatic fun logScanAdLoaded() = loaded("scan result")
    @JvmStatic fun logScanAdFailed(message: String) = failed("scan result", message)
    @JvmStatic fun logWarningAdLoaded() = loaded("warning")
    @JvmStatic fun logWarningAdFailed(message: String) = failed("warning", message)
    @JvmStatic fun logMessageLogAdLoaded() = loaded("message log")
    @JvmStatic fun logMessageLogAdFailed(message: String) = failed("message log", message)
    @JvmStatic fun logInfoAdLoaded() = loaded("info")
    @JvmStatic fun logInfoAdFailed(message: String) = failed("info", message)
    @JvmStatic fun logClickAdLoaded() = loaded("click")
    @JvmStatic fun logClickAdFailed(message: String) = failed("click", message)
    @JvmStatic fun logSecondaryAdLoaded() = loaded("secondary")
    @JvmStatic fun logSecondaryAdFailed(message: String) = failed("secondary", message)
    @JvmStatic fun logExtraAdLoaded() = loaded("extra")
    @JvmStatic fun logExtraAdFailed(message: String) = failed("extra", message)
}
