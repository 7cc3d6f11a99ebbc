/*
 * Handles two kinds of event for the forms screen. Popup menu clicks set the security caption
 * text. Activity results are handled according to the constructor's type. Type 0 treats the result
 * as a picked image and reads its Uri on the IO dispatcher. Any other type treats the result as a
 * map of location permission grants.
 */
package app.backpress

import android.Manifest
import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.FormsCreateFragment
import android.view.MenuItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class FormsCreateListener(
    private val fragment: FormsCreateFragment,
    private val type: Int
) : androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener, ActivityResultCallback<Any> {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // This local shadows the constructor's type, so the when below switches on the clicked
        // menu item id.
        val type = item.getItemId()
        when (type) {
            R.id.secWPA -> {
                (fragment.binding.captionView.e as TextView).text = "WPA/WPA2"
            }

            R.id.secWEP -> {
                (fragment.binding.captionView.e as TextView).text = "WEP"
            }

            R.id.secNo -> {
                (fragment.binding.captionView.e as TextView).text = "-"
            }

            else -> {}
        }
        // Returns true for every item, unknown ids included, so the click always counts as
        // handled.
        return true
    }


    override fun onActivityResult(o: Any) {
        when (type) {
            0 -> {
                val result = o as ActivityResult
                // Results that are not RESULT_OK, such as a cancelled pick, fall through and do
                // nothing.
                if (result.resultCode == Activity.RESULT_OK) {
                    val r = result.data
                    if (r != null) {
                        val uri = r.data
                        uri?.let {
                            // Starts a new coroutine scope on the IO dispatcher, so readImageUri
                            // runs off the main thread.
                            CoroutineScope(Dispatchers.IO).launch {
                                readImageUri(it, fragment)
                            }
                        }
                    } else {
                        // Runs only when the result is OK but carries no Intent. An Intent with a
                        // null Uri shows nothing.
                        fragment.showMessage(fragment.getString(R.string.empty_image))
                    }
                }
            }

            else -> {
                // Each permission name maps to its grant flag. A missing or null entry counts as
                // not granted.
                val result = o as Map<*, *>
                val accessCoarseLocationGranted =
                    (result[Manifest.permission.ACCESS_COARSE_LOCATION] as Boolean?) ?: false
                val accessFineLocationGranted =
                    (result[Manifest.permission.ACCESS_FINE_LOCATION] as Boolean?) ?: false

                // Both permissions must be granted. Clicking the location button again retries the
                // action that needed them. Otherwise the fragment explains why the permission is
                // needed.
                if (accessCoarseLocationGranted && accessFineLocationGranted) {
                    (fragment.binding.toggleFour.locationButton as LinearLayout).performClick()
                } else fragment.showLocationPermissionDialog()
            }
        }
    }

}
