/*
 * Wraps a RowBinding so RecyclerView uses the binding's root as the item view.
 */
package app.qrcode.ui

import androidx.recyclerview.widget.RecyclerView
import app.qrcode.ui.RowBinding as BindingHolder

class BindingViewHolder(val binding: BindingHolder) : RecyclerView.ViewHolder(binding.root)
