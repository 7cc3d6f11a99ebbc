/*
 * Shows a list of color swatches built from strings and marks at most one of them as selected.
 * setItems replaces the whole list and redraws every row. onBindViewHolder turns each string into
 * a background color and shows the marker view only on selectedPosition. Taps go through a
 * debounced UiActionTask that receives this adapter and the tapped holder.
 */
package app.qrcode.ui

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.main.DebouncedClickListener
import app.qrcode.ui.RowBinding as BindingHolder
import app.ui.tasks.UiActionTask
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment

class ColorAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<String>()
    /**
     * -1 means no row is selected; any index outside the list also leaves every marker hidden.
     */
    var selectedPosition = -1
    var fragment: EditQrFragment? = null


    fun setItems(newItems: List<String>) {
        this.items.clear()
        this.items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem = holder as ColorViewHolder
        try {
            val context = currentItem.itemView.context
            // Position 0 shows a fixed drawable instead of a color, so items[0] is never parsed.
            if (position == 0) {
                (currentItem.binding.image as ImageFilterView).setImageDrawable(
                    ContextCompat.getDrawable(
                        currentItem.itemView.context, 2131231490
                    )
                )

            } else {
                (currentItem.binding.image as ImageFilterView).setImageDrawable(null)
                // Strings containing a minus sign are read as a decimal Int color, and all others
                // go to Color.parseColor, for example "#FF0000". A value that neither path can
                // parse throws, and the catch below only logs it.
                if (items[position].contains("-")) {
                    Log.i("check_color_code", "onBindViewHolder1:${items[position].toInt()}")
                    (currentItem.binding.image as ImageFilterView).setBackgroundColor(
                        items[position].toInt()
                    )
                } else {
                    (currentItem.binding.image as ImageFilterView).setBackgroundColor(
                        Color.parseColor(items[position])
                    )
                }

            }
            if (selectedPosition == position) {
                (currentItem.binding.extra as View).visibility = View.VISIBLE
            } else {
                (currentItem.binding.extra as View).visibility = View.INVISIBLE
            }
            // Created again on each bind so the task holds the current holder; the message
            // argument is an empty string.
            currentItem.itemView.setOnClickListener(
                DebouncedClickListener(
                    context, 600, "", UiActionTask(
                        9, this, currentItem
                    )
                )
            )
        } catch (e: Exception) {
            Log.i("color_exception", "onBindViewHolder: $e")
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        val binding = BindingHolder.inflate(inflater, parent)
        return ColorViewHolder(binding)
    }
}
