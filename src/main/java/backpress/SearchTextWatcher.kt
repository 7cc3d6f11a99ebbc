/*
 * Reruns the detected-code search after every edit of the search box.
 */
package backpress

import android.text.Editable
import android.text.TextWatcher
import app.callback.TaskRunnable
import com.gardevex.qrscannerlite.ui.fragments.DetectedCodesFragment

/**
 * Search box of the detected codes screen (kind 0): each change of the text runs the search
 * (TaskRunnable kind 1 → DetectedCodesSearch), which keeps the codes whose value contains it.
 */
class SearchTextWatcher(val fragment: DetectedCodesFragment, val kind: Int) : TextWatcher {
    /**
     * Only the finished text is used, so the before and during hooks stay empty.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Fires after each change, whether typed, deleted or set from code, and passes the whole
     * current text, so every keystroke runs a fresh search.
     */
    override fun afterTextChanged(s: Editable?) {
        TaskRunnable(1, fragment, s).run()
    }
}
