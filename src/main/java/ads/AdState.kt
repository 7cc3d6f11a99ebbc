package ads

object AdState {
    /** "IsPremiumPurchased" as last read; premium users see no ads. */
    @Volatile
    var isPremium = false

    /** Logged by MainActivity.onResume beside isPremium. */
    var premiumStatus: String? = null
}
