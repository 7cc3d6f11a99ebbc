/*
 * Wraps an EmailRow whose root must be a ConstraintLayout, or construction throws.
 */
package app.qrcode.ui

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.EmailRow

class TemplateViewHolder(val binding: EmailRow): RecyclerView.ViewHolder(binding.root as ConstraintLayout) {
}
