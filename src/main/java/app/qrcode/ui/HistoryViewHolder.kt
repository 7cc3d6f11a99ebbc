/*
 * Wraps a CalendarEvent binding so a history row uses its root as the item view.
 */
package app.qrcode.ui

import androidx.recyclerview.widget.RecyclerView
import app.views.CalendarEvent

class HistoryViewHolder(val binding: CalendarEvent) : RecyclerView.ViewHolder(binding.root)
