// Stand-in for an ad helper's full-screen ad callbacks (shown, dismissed, failed to show).
package fullscreen

interface FullScreenAdListener {
    fun onAdShown()
    fun onAdDismissed()
    fun onAdFailedToShow()
}
