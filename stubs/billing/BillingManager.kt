// Stand-in for the Funsol in-app billing helper's internals (no store here): the manager's log,
// its registered callbacks, and the per-purchase handling task.
package billing

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.Purchase
import com.funsol.iap.billing.model.ErrorType
import kotlinx.coroutines.CoroutineScope

abstract class BillingCallbacks(val activity: Activity) {
    open fun onError(error: ErrorType) {}
}

class BillingManager {
    companion object {
        @JvmStatic
        var callbacks: BillingCallbacks? = null

        @JvmStatic
        fun log(message: String) {
            Log.d("BillingManager", message)
        }
    }
}

/** Handles one purchase (acknowledge/consume). No store is reachable here, so it only logs. */
class PurchaseHandlerTask(
    private val manager: BillingManager,
    private val purchase: Purchase,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        BillingManager.log("purchase not handled, no store: ${purchase.products}")
    }
}
