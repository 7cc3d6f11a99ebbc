// Stand-in for the billing helper library's notice (not served here) that Google Play billing is unavailable.
package premium

import android.app.Activity
import android.widget.Toast

object PremiumTextProvider {
    fun showBillingUnavailable(activity: Activity) {
        Toast.makeText(activity, "Google Play billing is not available", Toast.LENGTH_SHORT).show()
    }
}
