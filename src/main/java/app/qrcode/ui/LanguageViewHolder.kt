/*
 * Looks up a row's flag image, name text and check icon once, when the holder is made.
 */
package app.qrcode.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardevex.qrscannerlite.R

/**
 * ViewHolder for language items
 */
class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * LanguageAdapter2 shows the selection marker in this view.
     */
    val flagImage: ImageView = itemView.findViewById(R.id.ivFlag)
    val nameText: TextView = itemView.findViewById(R.id.tv_name)
    val checkIcon: ImageView = itemView.findViewById(R.id.ivCheck)
}
