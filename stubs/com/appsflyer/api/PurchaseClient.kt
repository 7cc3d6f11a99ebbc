// Stand-in for the AppsFlyer purchase connector (not served here): it observes nothing and sends nothing.
package com.appsflyer.api

import android.content.Context

interface PurchaseClient {
    /** Would start watching the store's transactions; the stand-in watches nothing. */
    fun startObservingTransactions()

    /** Supplies extra event data for new in-app purchases. */
    interface InAppPurchaseEventDataSource {
        fun onNewPurchases(purchaseEvents: MutableList<Purchase>): Map<Purchase, PurchaseDetails>
    }

    /** Supplies extra event data for new subscriptions. */
    interface SubscriptionPurchaseEventDataSource {
        fun onNewPurchases(p0: List<Subscription>): Map<Subscription, PurchaseDetails>
    }

    /** Collects the settings; build() gives a client that does nothing. */
    class Builder(private val context: Context, private val store: Store) {
        private var logSubscriptions = false
        private var autoLogInApps = false
        private var sandbox = false
        private var subscriptionSource: SubscriptionPurchaseEventDataSource? = null
        private var inAppSource: InAppPurchaseEventDataSource? = null

        fun logSubscriptions(enabled: Boolean): Builder = apply { logSubscriptions = enabled }
        fun autoLogInApps(enabled: Boolean): Builder = apply { autoLogInApps = enabled }
        fun setSandbox(enabled: Boolean): Builder = apply { sandbox = enabled }
        fun setSubscriptionPurchaseEventDataSource(source: SubscriptionPurchaseEventDataSource): Builder =
            apply { subscriptionSource = source }
        fun setInAppPurchaseEventDataSource(source: InAppPurchaseEventDataSource): Builder =
            apply { inAppSource = source }

        fun build(): PurchaseClient = object : PurchaseClient {
            override fun startObservingTransactions() {
            }
        }
    }
}
