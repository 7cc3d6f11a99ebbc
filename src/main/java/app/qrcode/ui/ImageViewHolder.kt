/*
 * Holds a photo image and an action button, found once in the row view.
 */
package app.qrcode.ui

import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.RecyclerView
import com.gardevex.qrscannerlite.R

class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each lookup yields null if the layout lacks that id.
     */
    val photoImage = itemView.findViewById<ImageFilterView>(R.id.photoImage)
    val actionButton = itemView.findViewById<ImageButton>(R.id.actionButton)
}
