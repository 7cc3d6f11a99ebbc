// Stand-in for the in-app billing helper library's product catalogue: the product details the store returned.
package catalog

import com.android.billingclient.api.ProductDetails

object ProductCatalog {
    private val details = mutableListOf<ProductDetails>()

    @JvmStatic
    fun productDetailsList(): MutableList<ProductDetails> = details
}
