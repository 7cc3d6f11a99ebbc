/*
 * One process-wide LiveData that holds no value until a purchase posts one.
 */
package purchase

import androidx.lifecycle.MutableLiveData

/** Posts true once a premium purchase went through; the offer screens observe it. */
object PurchaseStatus {
    @JvmStatic
    val purchaseLiveData = MutableLiveData<Boolean>()
}
