package app.qrcode.ui

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListColorLayoutBinding

/**
 * Row holder of a gradient swatch binding whose root must be a ConstraintLayout.
 */
class ItemViewHolder(val binding: ListColorLayoutBinding) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
