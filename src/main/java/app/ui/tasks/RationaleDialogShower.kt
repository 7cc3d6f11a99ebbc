/*
 * Chooses between a storage-permission confirmation and a toast, based on a history count computed
 * earlier. A count of zero or less only shows the no_history toast. Any positive count opens
 * showConfirmDialog, whose allow callback requests WRITE_EXTERNAL_STORAGE under PERMISSION_CODE,
 * so the answer comes back through the activity's permission-result callback tagged with that
 * code.
 */
package app.ui.tasks

import android.Manifest
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.activities.MainActivity

internal fun MainActivity.showRationaleDialog(numOfAds: Int) {
    if (numOfAds > 0) {
        showConfirmDialog(
            heading = getString(R.string.storage_rationale),
            body = getString(R.string.need_permission),
            cancel = getString(R.string.cancel),
            done = getString(R.string.allow),
            callback = {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    PERMISSION_CODE
                )
            }
        )
    } else Toast.makeText(this, getString(R.string.no_history), Toast.LENGTH_SHORT).show()
}
