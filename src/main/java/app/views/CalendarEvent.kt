/*
 * Inflates the history row layout and keeps its icon, texts and favourite mark as fields, so the
 * list can fill a row without searching its views again.
 */
package app.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.gardevex.qrscannerlite.R

/** View binding of layout/item_history: a history row with its type icon, value, time, note and favourite mark. */
class CalendarEvent(
    val root: View,
    val typeIcon: ImageView,
    val valueText: TextView,
    val infoText: TextView,
    val noteText: TextView,
    val favIcon: ImageView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CalendarEvent {
            // Inflating against the parent without attaching still gives the row layout params
            // from its layout_ attributes; attachToParent adds the row afterwards.
            val root = inflater.inflate(R.layout.item_history, parent, false)
            if (attachToParent) parent?.addView(root)
            return CalendarEvent(
                root,
                root.findViewById(R.id.typeIcon),
                root.findViewById(R.id.valueText),
                root.findViewById(R.id.infoText),
                root.findViewById(R.id.noteText),
                root.findViewById(R.id.favIcon),
            )
        }
    }
}
