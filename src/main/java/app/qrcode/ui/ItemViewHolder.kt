package app.qrcode.ui

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.popup.PopupMenuWrapper

/**
 * Row holder backed by a popup menu binding whose root must be a ConstraintLayout.
 */
class ItemViewHolder(val binding: PopupMenuWrapper) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
