/*
 * Turns twenty named report calls into debug log lines under one tag. Each entry point fixes a
 * slot from 1 to 10 and forwards to a shared writer for loaded or failed results.
 */
package tracking

import android.util.Log

/**
 * Reports the outcome of the native ad of each slot (the NativeAdSettings slot numbers) to the log.
 */
object BitmapUtils {
    /**
     * Filter logcat by this tag to follow every slot.
     */
    private const val TAG = "NativeAdReport"

    private fun loaded(slot: Int) {
        // For example, slot 3 logs "native ad 3 loaded".
        Log.d(TAG, "native ad $slot loaded")
    }

    private fun failed(slot: Int, message: String) {
        // For example, slot 2 with message "timeout" logs "native ad 2 failed: timeout".
        Log.d(TAG, "native ad $slot failed: $message")
    }

    @JvmStatic fun reportFirstAdLoaded() = loaded(1)
    @JvmStatic fun reportSecondAdLoaded() = loaded(2)
    @JvmStatic fun reportThirdAdLoaded() = loaded(3)
    @JvmStatic fun reportFourthAdLoaded() = loaded(4)
    @JvmStatic fun reportFifthAdLoaded() = loaded(5)
    @JvmStatic fun reportSixthAdLoaded() = loaded(6)
    @JvmStatic fun reportSeventhAdLoaded() = loaded(7)
    @JvmStatic fun reportEighthAdLoaded() = loaded(8)
    @JvmStatic fun reportNinthAdLoaded() = loaded(9)
    @JvmStatic fun reportTenthAdLoaded() = loaded(10)
    /**
     * The message is logged exactly as given, with no check or trimming.
     */
    @JvmStatic fun reportFirstAdFailed(message: String) = failed(1, message)
    @JvmStatic fun reportSecondAdFailed(message: String) = failed(2, message)
    @JvmStatic fun reportThirdAdFailed(message: String) = failed(3, message)
    @JvmStatic fun reportFourthAdFailed(message: String) = failed(4, message)
    @JvmStatic fun reportFifthAdFailed(message: String) = failed(5, message)
    @JvmStatic fun reportSixthAdFailed(message: String) = failed(6, message)
    @JvmStatic fun reportSeventhAdFailed(message: String) = failed(7, message)
    @JvmStatic fun reportEighthAdFailed(message: String) = failed(8, message)
    @JvmStatic fun reportNinthAdFailed(message: String) = failed(9, message)
    @JvmStatic fun reportTenthAdFailed(message: String) = failed(10, message)
}
