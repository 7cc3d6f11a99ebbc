/*
 * Shows a row of gradient swatches in a RecyclerView, where the first slot shows a fixed
 * all-colours image instead of its Gradient's colours. setItems replaces the whole list and
 * redraws it. Each bind marks the row at selectedPosition and passes taps to a UiActionTask
 * through a DebouncedClickListener. Any exception during a bind, such as a colour string that
 * Color.parseColor rejects, is logged and leaves that row partly bound.
 */
package app.qrcode.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListColorLayoutBinding
import app.main.DebouncedClickListener
import app.style2.Gradient
import app.ui.tasks.UiActionTask
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment

class GradientColorAdapter() : RecyclerView.Adapter<ItemViewHolder>() {
    val items = mutableListOf<Gradient>()
    /**
     * Index of the marked swatch; -1 matches no position, so nothing is marked until it is set.
     */
    var selectedPosition = -1
    var fragment: EditQrFragment? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(mList: List<Gradient>) {
        items.clear()
        items.addAll(mList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            ListColorLayoutBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = items.size

    // Every position is its own view type
    override fun getItemViewType(position: Int): Int = position

    /**
     * Because each position has its own view type, a holder is only rebound to the position it was
     * made for, so the first row's hidden card view never needs restoring for a gradient row.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        try {

            val context = holder.itemView.context

            // The first item shows the all-colours image instead of a gradient
            if (position == 0) {
                holder.binding.holderGradientIv.visibility = View.VISIBLE
                holder.binding.holderCardView.visibility = View.INVISIBLE
                holder.binding.holderGradientIv.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, R.drawable.allcolors))
            } else {
                holder.binding.holderGradientView.start = Color.parseColor(items[position].startColor)
                holder.binding.holderGradientView.end = Color.parseColor(items[position].endColor)
            }


            if (position == selectedPosition) {
                holder.binding.selectionView.visibility = View.VISIBLE
            } else {
                holder.binding.selectionView.visibility = View.INVISIBLE
            }

            holder.itemView.setOnClickListener(DebouncedClickListener(
                context,
                600,
                "",
                UiActionTask(10, this, holder)))

        } catch (e: Exception) {
            Log.i("color_exception", "onBindViewHolder: $e")
        }

    }
}
