/*
 * Captures a navigation request so it can run later as a plain callback.
 */
package trial

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.gardevex.qrscannerlite.R

/** The trial offer opened from a gallery scan: on to the picked image ("selectedPath"). */
class GalleryScanNavigationAction(
    private val navController: NavController,
    private val args: Bundle,
    private val navOptions: NavOptions,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // The arguments and options are passed on exactly as they were given when the action was
        // built.
        navController.navigate(R.id.nav_gallery, args, navOptions)
    }
}
