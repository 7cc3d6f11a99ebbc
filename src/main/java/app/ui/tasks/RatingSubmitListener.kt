package app.ui.tasks

import android.content.Intent
import android.net.Uri
import android.view.View
import app.ui.binding.RatingBinding
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.SettingsFragment

/**
 * Submit of the rate-us dialog (kind 10, as in ClickDispatcher): with at least one star it closes
 * the dialog and opens the app's store page; a zero rating leaves the dialog open.
 */
class RatingSubmitListener(
    val kind: Int,
    val fragment: SettingsFragment,
    val binding: RatingBinding,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val activity = fragment.activity ?: return
        if (binding.ratingBar.rating > 0.0f) {
            fragment.nightModeDialog.value.dismiss()
            try {
                val uri = Uri.parse("market://details?id=${activity.packageName}")
                fragment.startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: Exception) {
            }
        }
    }
}
