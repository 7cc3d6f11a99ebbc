/*
 * When a list item is passed in, a history model opens the action screen with the model bundled as
 * its argument.
 */
package handlers

import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.HistoryFragment

/** A tapped history row (kind 7): opens the result screen for its saved code. */
class HistoryItemHandler(val fragment: HistoryFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(item: Any?) {
        // Anything that is not a QRCodeHistoryModel, null included, is ignored.
        val model = item as? QRCodeHistoryModel ?: return
        // Finding the nav controller needs the fragment attached, so nothing happens after it is
        // removed.
        if (!fragment.isAdded) return
        NavHostFragment.findNavController(fragment).navigate(R.id.actionScreen, bundleOf("qrCodeHistoryModel" to model))
    }
}
