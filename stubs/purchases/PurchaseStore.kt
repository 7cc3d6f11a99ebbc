// Stand-in for the Funsol in-app billing helper's purchase list: nothing is ever purchased here.
package purchases

import com.android.billingclient.api.Purchase

object PurchaseStore {
    @JvmStatic
    fun getPurchases(): List<Purchase?> = emptyList()
}
