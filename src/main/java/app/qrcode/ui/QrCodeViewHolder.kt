/*
 * Wraps one mode-0 row of CodeListAdapter around its RowBinding, whose root must cast to
 * ConstraintLayout.
 */
package app.qrcode.ui

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.qrcode.ui.RowBinding as BindingHolder

class QrCodeViewHolder(val binding: BindingHolder) : RecyclerView.ViewHolder(binding.root as ConstraintLayout) {
}
