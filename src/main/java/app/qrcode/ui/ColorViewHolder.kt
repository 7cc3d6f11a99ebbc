/*
 * Wraps one ColorAdapter swatch row around its RowBinding, whose root must cast to
 * ConstraintLayout.
 */
package app.qrcode.ui

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.qrcode.ui.RowBinding as BindingHolder

class ColorViewHolder(val binding: BindingHolder) : RecyclerView.ViewHolder(binding.root as ConstraintLayout) {
}
