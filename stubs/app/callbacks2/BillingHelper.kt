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
}

interface BillingClientListener {
    fun onClientReady()
    fun onClientInitError()
}

interface BillingEventListener {
    fun onProductsPurchased(productIds: List<String>)
    fun onPurchaseAcknowledged(productId: String)
}
