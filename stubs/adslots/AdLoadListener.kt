// Stand-in for an ad-mediation SDK's load listener and ad slot (not served here).
package adslots

interface AdLoadListener {
    fun onAdLoaded()

    fun onAdImpression()
}

/** A slot ads are loaded for, under its key. */
class AdSlot(val key: String)
