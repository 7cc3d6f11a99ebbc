/*
 * Holds one process-wide flag that impressions set and dismissals clear.
 */
package adstate

/** Whether a full-screen ad is on screen: set when it is seen, cleared when it is closed. */
object AdDisplayState {
    @JvmField
    var isShowing = false

    @JvmStatic
    fun onImpression() {
        isShowing = true
    }

    @JvmStatic
    fun onDismissed() {
        isShowing = false
    }
}
