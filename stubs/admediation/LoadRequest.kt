// Stand-in for an ad-mediation SDK's load request (not served here): the cache, the slot and the ad it loads.
package admediation

class LoadRequest(val cache: Any?, val slot: Any?, val ad: Any?)
