/*
 * Lets a caller learn when a full-screen ad was seen and when it was closed.
 */
package adevents

/** Told when a full-screen ad was seen and when the user closed it. */
interface AdShowListener {
    fun onAdDismissed()

    fun onAdImpression()
}
