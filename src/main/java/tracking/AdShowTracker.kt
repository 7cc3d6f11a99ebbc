/*
 * One process-wide flag, exposed to Java as a static field.
 */
package tracking

/** Whether a full-screen ad is on screen: set at its impression, cleared on dismissal or a failed show. */
object AdShowTracker {
    @JvmField
    var isFullScreenShowing = false
}
