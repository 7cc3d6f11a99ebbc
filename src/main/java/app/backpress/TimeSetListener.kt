package app.backpress

import android.app.TimePickerDialog
import android.util.Log
import android.widget.EditText
import android.widget.TimePicker
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.FormsCreateFragment
import java.util.Calendar

internal class TimeSetListener(
    private val isStartTime: Boolean,
    private val fragment: FormsCreateFragment,
    private val timeField: EditText
) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        // a calendar instance to manipulate the date and time
        val calendar = Calendar.getInstance()
        // keep today's date
        calendar[Calendar.MONTH] = calendar[Calendar.MONTH]
        // These self-assignments keep today's date; only the time fields change below.
        calendar[Calendar.YEAR] = calendar[Calendar.YEAR]
        calendar[Calendar.DATE] = calendar[Calendar.DATE]
        // set the time of the calendar to the selected time
        calendar[Calendar.HOUR_OF_DAY] = view.hour
        calendar[Calendar.MINUTE] = view.minute

        val selectedTimeInMillis = calendar.timeInMillis
        val binding = fragment.binding

        // if the selected time is the the start time
        if (isStartTime) {
            // tag of the EditText which holds the end time
            val endTag =
                (binding.toggleOne.endTimeInput as EditText).tag.toString()
            // The tag must hold a number; "0" means the other field is not set yet, so nothing is
            // compared.
            val endTime = endTag.toLong()
            if (endTime != 0L) {
                // checks if the start time is before the end time
                if (selectedTimeInMillis >= endTime) {
                    fragment.showMessage(fragment.getString(R.string.invalid_event_start_time))
                    return
                }
            }
        } else {
            // tag of the EditText which holds the start time
            val startTag =
                (binding.toggleOne.startTimeInput as EditText).tag.toString()
            val startTime = startTag.toLong()
            if (startTime != 0L) {
                // checks if the end time is after the start time
                if (selectedTimeInMillis <= startTime) {
                    fragment.showMessage(fragment.getString(R.string.end_time_error))
                    return
                }
            }
        }
        // Minutes are not zero-padded, so 9:05 shows as "9 : 5".
        timeField.setText("" + view.hour + " : " + view.minute)
        // Stores the selected time in millis in the tag, so it can later be
        // compared with the other time field by parsing the tag.
        timeField.tag = selectedTimeInMillis.toString()
        Log.i("MyTestingTag", "showTimePickerDialog: $selectedTimeInMillis")
    }
}
