/*
 * Implements PurchaseClient's subscription data source; any subscription list, empty or not,
 * yields an empty details map.
 */
package app.main

import com.appsflyer.api.Subscription
import com.appsflyer.api.PurchaseDetails

import com.appsflyer.api.PurchaseClient

class EmptySubscriptionPurchaseSource : PurchaseClient.SubscriptionPurchaseEventDataSource {
    override fun onNewPurchases(p0: List<Subscription>): Map<Subscription, PurchaseDetails> {
        return emptyMap()
    }

}
