/*
 * A process-wide mutable flag, exposed to Java as a plain static field.
 */
package foreground

/** True while a full-screen offer is in front, so no app-open ad is shown over it. */
object ForegroundState {
    @JvmField
    var isForeground = false
}
