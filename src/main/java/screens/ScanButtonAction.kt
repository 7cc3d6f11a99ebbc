/*
 * Serves as a plain () -> Unit callback. Each call checks that the fragment is still attached,
 * then either navigates or starts an activity, depending on kind.
 */
package screens

import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.GalleryActivity
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.HistoryFragment

/** The history screen's scan buttons: kind 0 opens the camera scan, kind 1 scans an image from the gallery. */
class ScanButtonAction(val fragment: HistoryFragment, val kind: Int) : () -> Unit {
    override fun invoke() {
        // Without this check, requireContext and findNavController would throw after the fragment
        // is detached.
        if (!fragment.isAdded) return
        if (kind == 0) {
            NavHostFragment.findNavController(fragment).navigate(R.id.scanner)
        } else {
            fragment.startActivity(Intent(fragment.requireContext(), GalleryActivity::class.java))
        }
    }
}
