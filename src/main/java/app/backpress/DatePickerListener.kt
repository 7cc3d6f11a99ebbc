/*
 * Checks a date picked for the form's start or end field against the other field's stored
 * timestamp. If the date is valid, it shows the date in the target field and stores its timestamp
 * in the field's tag, where the opposite picker reads it.
 */
package app.backpress

import android.app.DatePickerDialog
import android.util.Log
import android.widget.DatePicker
import android.widget.EditText
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.FormsCreateFragment
import java.util.Calendar

class DatePickerListener(
    val isStartDate: Boolean,
    val fragment: FormsCreateFragment,
    val targetField: EditText,
) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(p0: DatePicker, p1: Int, p2: Int, p3: Int) {
        // Only the date fields are set, so the time of day stays at the moment of picking. Two
        // picks of the same day therefore still compare by when they were made.
        val selectedDate = Calendar.getInstance().apply {
            set(Calendar.YEAR, p0.year)
            set(Calendar.MONTH, p0.month)
            set(Calendar.DAY_OF_MONTH, p0.dayOfMonth)
        }

        val selectedTimestamp = selectedDate.timeInMillis

        run {
            if (isStartDate) {
                // Validate end date
                val endDateTimestamp =
                    fragment.binding.startLayout.endDate.tag.toString().toLong()
                // The tag must hold a numeric string. A value of 0 means the other date is not set
                // yet and switches the check off.
                if (endDateTimestamp != 0L && selectedTimestamp >= endDateTimestamp) {
                    fragment.showToast(
                        fragment.getString(R.string.start_shld_not_grter_end)
                    )
                    // Leaving run skips the field update, but the log line below still runs.
                    return@run
                }
            } else {
                // Validate start date
                val startDateTimestamp =
                    fragment.binding.startLayout.startDate.tag.toString().toLong()
                if (startDateTimestamp != 0L && selectedTimestamp <= startDateTimestamp) {
                    fragment.showToast(fragment.getString(R.string.end_shld_not_lest_start))
                    return@run
                }
            }

            targetField.apply {
                // Month values are zero-based, hence the +1. For example, month 2 is shown as 3.
                setText("${p0.year} - ${p0.month + 1} - ${p0.dayOfMonth}")
                tag = selectedTimestamp.toString()
            }
        }
        Log.i("MyTestingTag", "showDatePickerDialog: $selectedTimestamp")
    }
}
