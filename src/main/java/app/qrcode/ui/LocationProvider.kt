/*
 * Click listener for one language row, bound with the row's model, position and holder.
 */
package app.qrcode.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.gardevex.qrscannerlite.model.LanguagesModel

/**
 * A row tap in [LanguageAdapter2]: the row at [position] becomes the chosen one and the language's
 * name goes to the adapter's item click (RoutedFunction1 kind 1 takes the name).
 */
class LocationProvider(
    val adapter: LanguageAdapter2,
    val item: LanguagesModel,
    val position: Int,
    val holder: RecyclerView.ViewHolder,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val previous = adapter.selectedIndex
        adapter.selectedIndex = position
        adapter.languageCode = item.code
        // previous is negative before any pick, so there is no old row to redraw. Going from row 2
        // to row 5 redraws both rows.
        if (previous >= 0) adapter.notifyItemChanged(previous)
        adapter.notifyItemChanged(position)
        // item.name is a string resource id, resolved through the row view's context in its
        // current locale.
        adapter.itemClick(holder.itemView.context.getString(item.name))
    }
}
