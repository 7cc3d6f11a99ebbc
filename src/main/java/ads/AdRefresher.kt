/*
 * Gives a screen one hook per place where its ads get refreshed.
 */
package ads

/** A screen step run when the ads shown on it are refreshed. */
interface AdRefresher {
    fun refreshAds()

    fun refreshAdsHome()
}
