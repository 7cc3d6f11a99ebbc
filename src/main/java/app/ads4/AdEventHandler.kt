/*
 * All three callbacks have empty default bodies, so an implementer overrides only the outcomes it
 * needs.
 */
package app.ads4

/**
 * Told how a full-screen ad ended: dismissed, failed to show, or seen (impression). Also the
 * component type a provider is looked up by (DispatchHelper).
 */
interface AdEventHandler {
    fun onAdDismissed() {}
    fun onAdImpression() {}
    fun onAdFailed() {}
}
