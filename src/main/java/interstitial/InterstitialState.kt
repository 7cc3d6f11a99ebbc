/*
 * A process-wide flag kept as a static field for Java callers.
 */
package interstitial

/** Whether an interstitial was shown in this run; a restart for a new language clears it (LanguageApplyAction). */
object InterstitialState {
    @JvmField
    var isShown = false
}
