/*
 * Shows a row of image tiles for picking a background, one per resource id in items, with one row
 * marked as selected. Row 0 always shows a fixed gradient drawable, while every other row loads
 * its id through Glide at 200 by 200 pixels. A tap moves the selection by rebinding the old and
 * new rows, then runs a UiActionTask with code 11 on this adapter and the tapped holder. On row 0
 * it also appends the blue color to the edit fragment's selectedbackgrounds, but only when that
 * fragment is set.
 */
package app.qrcode.ui

import android.annotation.SuppressLint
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
import com.bumptech.glide.Glide
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment

class ImageColorAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    val items = ArrayList<Int>()
    /**
     * -1 means no row is selected, so no tile shows the indicator until the first tap.
     */
    var selectedPosition = -1
    var editFragment: EditQrFragment?=null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = BindingHolder.inflate(
            LayoutInflater.from(parent.context), parent
        )
        return BindingViewHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as BindingViewHolder
        try {
            val context=holder.itemView.context!!
            val binding = holder.binding
            Log.i("IMAGE_ADAPTER", "onBindViewHolder: ${items[position]}, ${position}")
            // Row 0 still needs an entry in items to be counted, but that entry's value is never
            // loaded.
            if(position==0){
                (binding.colorImage as ImageFilterView).setImageDrawable(
                    ContextCompat.getDrawable(
                        holder.itemView.context,
                        R.drawable.back_sky_gradient
                    )
                )
            }else{
                Glide.with(holder.itemView.context)
                    .load(items[position]).override(200, 200)
                    .into(binding.colorImage as ImageFilterView)
            }

            if (position == selectedPosition) {

                (binding.selectionIndicator as View).visibility = View.VISIBLE
            } else {

                (binding.selectionIndicator as View).visibility = View.INVISIBLE
            }
            holder.itemView.setOnClickListener(


                DebouncedClickListener(context, 600L, "")
                {
                    // Read at tap time rather than captured at bind, so the index follows rows
                    // that have moved since binding.
                    val clickedPosition = holder.adapterPosition

                    if (clickedPosition != selectedPosition) {
                        val previousPosition = selectedPosition
                        selectedPosition = clickedPosition

                        // Both rows are rebound so only one indicator shows: with 2 selected,
                        // tapping 5 sets selectedPosition to 5 and refreshes rows 5 and 2.
                        notifyItemChanged(selectedPosition)
                        notifyItemChanged(previousPosition)
                    }

                    // The picture of the row becomes the background (row 0 opens the picker).
                    UiActionTask(11, this@ImageColorAdapter, holder).invoke()
                    if(clickedPosition==0)
                    {
                        if(editFragment!=null)
                            editFragment!!.selectedbackgrounds?.add(
                                ContextCompat.getColor(
                                    this@ImageColorAdapter.editFragment!!.requireContext(),
                                    R.color.blue
                                )
                            )
                    }
                }
            )
        }catch (ex:java.lang.Exception) {
            // Any failure while binding, such as a failed cast or a null context, is only logged,
            // and the row is left partly bound.
            Log.i("color_exception", "onBindViewHolder: ${ex}")
        }

    }
}
