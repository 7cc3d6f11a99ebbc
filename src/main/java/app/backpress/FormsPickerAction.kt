/*
 * A callback that opens a date or time picker for one of the event form's four fields, chosen by
 * kind; the Boolean passed along is true for start fields and false for end fields.
 */
package app.backpress

import android.widget.EditText
import databinding.FormEventBinding as EventRow
import com.gardevex.qrscannerlite.ui.fragments.FormsCreateFragment

internal class FormsPickerAction(
    private val fragment: FormsCreateFragment,
    private val binding: EventRow,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> fragment.showTimePicker(binding.edEndTime as EditText, false)
            1 -> fragment.showDatePicker(binding.edStartDate as EditText, true)
            2 -> fragment.showDatePicker(binding.edEndDate as EditText, false)
            else -> fragment.showTimePicker(binding.edStartTime as EditText, true)
        }
    }
}
