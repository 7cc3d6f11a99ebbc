/*
 * Pairs a separate status holder with a premium flag that has no storage of its own; the flag
 * reads and writes AdState.isPremium.
 */
package premium

import ads.AdState

/** Premium status after a purchase: a status holder for observers, and the flag ads read (AdState.isPremium). */
object PremiumState {
    val premiumStatus = PremiumStatus()

    var isPremium: Boolean
        get() = AdState.isPremium
        set(value) {
            AdState.isPremium = value
        }
}

class PremiumStatus {
    @Volatile
    var value = false
        private set

    fun update(value: Boolean) {
        this.value = value
    }
}
