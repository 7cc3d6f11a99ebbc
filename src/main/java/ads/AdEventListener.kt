/*
 * Collects the dismissal, impression and opening events a screen may react to.
 */
package ads

/** Full-screen and native ad lifecycle events a screen's ad settings may react to. */
interface AdEventListener {
    fun onAdDismissed()
    fun onAdImpression()
    fun onAdOpened()
}
