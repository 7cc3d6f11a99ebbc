// Stand-in for an ad-mediation SDK's loaded ad (not served here).
package adtypes

class LoadedAd
