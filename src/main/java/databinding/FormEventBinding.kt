/*
 * Binds the event form: a title, an all-day check box, start and end date and time inputs, a
 * location and a description. inflate builds the layout, and bind looks each view up by id. The
 * getters expose the date and time inputs under the names the event handlers use.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import com.gardevex.qrscannerlite.R

/** View binding of layout/form_event. */
class FormEventBinding(
    val root: LinearLayout,
    val title: EditText,
    val allDay: CheckBox,
    val startDate: EditText,
    val startTime: EditText,
    val endDate: EditText,
    val endTime: EditText,
    val location: EditText,
    val description: EditText,
) {
    // The names the event handlers use for the same fields (FormsPickerAction, TimeSetListener).
    val edStartDate get() = startDate
    /**
     * Each alias returns the same EditText as its field. startTimeInput, edStartTime and startTime
     * are one view, and endTimeInput, edEndTime and endTime are another.
     */
    val edEndDate get() = endDate
    val edStartTime get() = startTime
    val edEndTime get() = endTime
    val startTimeInput get() = startTime
    val endTimeInput get() = endTime

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FormEventBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FormEventBinding {
            // Inflation keeps the parent's layout params without attaching; the root is attached
            // only on request and with a non-null parent.
            val root = inflater.inflate(R.layout.form_event, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FormEventBinding = FormEventBinding(
            root as LinearLayout,
            root.findViewById(R.id.title),
            root.findViewById(R.id.allDay),
            root.findViewById(R.id.startDate),
            root.findViewById(R.id.startTime),
            root.findViewById(R.id.endDate),
            root.findViewById(R.id.endTime),
            root.findViewById(R.id.location),
            root.findViewById(R.id.description),
        )
    }
}
