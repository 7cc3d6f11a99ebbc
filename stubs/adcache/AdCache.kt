// Stand-in for an ad-mediation SDK's cache of loaded ads (not served here): nothing loads, so it stays empty.
package adcache

import adtypes.LoadedAd

class AdCache {
    val loadedAds: MutableMap<String, LoadedAd> = HashMap()
}
