/*
 * Implements PurchaseClient's in-app purchase data source so every new-purchase batch, even
 * non-empty, returns an empty details map.
 */
package app.main

import com.appsflyer.api.Purchase
import com.appsflyer.api.PurchaseDetails

import com.appsflyer.api.PurchaseClient

class EmptyInAppPurchaseSource : PurchaseClient.InAppPurchaseEventDataSource {
    override fun onNewPurchases(purchaseEvents: MutableList<Purchase>): Map<Purchase, PurchaseDetails> {
        return emptyMap()
    }

}
