// Stand-in for the in-app billing helper library over Google Play Billing (no store here):
// the connection never becomes ready and nothing is ever purchased, so the app stays unpaid.
package app.callbacks2

import android.app.Activity

class BillingHelper(val activity: Activity) {
    private var subKeys: List<String> = emptyList()
    private var inAppKeys: List<String> = emptyList()
    private var logging = false
    private var clientListener: BillingClientListener? = null
    private var eventListener: BillingEventListener? = null

    fun setSubKeys(keys: MutableList<String>) = apply { subKeys = keys }

    fun setInAppKeys(keys: MutableList<String>) = apply { inAppKeys = keys }

    fun enableLogging() = apply { logging = true }

    fun setBillingClientListener(listener: BillingClientListener) = apply { clientListener = listener }

    fun setBillingEventListener(listener: BillingEventListener) = apply { eventListener = listener }

    /** No store can be reached: the client reports an init error. */
    fun startConnection() {
        clientListener?.onClientInitError()
    }

    /** No store is reached, so no product has a price. */
    fun getPriceInfo(productId: String, offerId: String): PriceInfo? = null

    fun getProductPriceInfo(productId: String, offerId: String): PriceInfo? = null

    fun fetchInAppPriceSafe(productId: String): PriceInfo? = null

    /** The Play Billing client; never connected here. */
    val billingClient: com.android.billingclient.api.BillingClient? = null

    /** Told of billing errors. */
    var billingListener: BillingErrorListener? = null

    /**
     * No store is reached: there is no billing client, so the subscription flow never opens and
     * nothing is bought; the error listener hears SERVICE_DISCONNECTED.
     */
    fun subscribe(activity: Activity, productId: String, offerId: String) {
        log("Error: Billing client is null.")
        billingListener?.onError(com.funsol.iap.billing.model.ErrorType.SERVICE_DISCONNECTED)
    }

    /** Product details come from the store; none are known here. */
    fun getProductDetails(productId: String, offerId: String, productType: String): com.android.billingclient.api.ProductDetails? = null

    fun log(message: String) {
        if (logging) android.util.Log.d("BillingHelper", message)
    }

    /** Run once the store connection is set up: the client listener is told it is ready. Never reached here. */
    suspend fun onConnected() {
        clientListener?.onClientReady()
    }

    companion object {
        /** The helper of the activity that started the connection; none here, as no connection is made. */
        @JvmStatic
        var activityHolder: BillingHelper? = null

        fun log(message: String) {
            android.util.Log.d("BillingHelper", message)
        }

        /** Run when the store connection is lost: the client listener is told setup failed. */
        suspend fun onDisconnected() {
            activityHolder?.clientListener?.onClientInitError()
        }

        /** No store can be reached: the purchase flow never opens and nothing is bought. */
        @JvmStatic
        fun startPurchase(activity: Activity, productId: String, offerId: String) {
            BillingHelper(activity).subscribe(activity, productId, offerId)
        }

        /** Same as [startPurchase]. */
        @JvmStatic
        fun purchase(activity: Activity, productId: String, offerId: String) {
            startPurchase(activity, productId, offerId)
        }

        fun getPriceInfo(productId: String, offerId: String): PriceInfo? = null

        fun getProductPriceInfo(productId: String, offerId: String): PriceInfo? = null
    }
}

interface BillingClientListener {
    fun onClientReady()
    fun onClientInitError()
}

fun interface BillingErrorListener {
    fun onError(error: com.funsol.iap.billing.model.ErrorType)
}

interface BillingEventListener {
    fun onProductsPurchased(productIds: List<String>)
    fun onPurchaseAcknowledged(productId: String)
}

/** A product's formatted price as the store reports it. */
data class PriceInfo(val price: String)
