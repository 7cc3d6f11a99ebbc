/*
 * Drives the feedback form's visual state from text edits, with one watcher per field chosen by
 * mode: mode 0 hides the hint text and toggles the confirm button, and any other mode hides the
 * body text.
 */
package app.backpress

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.gardevex.qrscannerlite.ui.fragments.FeedbackFragment

internal class FeedbackTextWatcher(
    private val fragment: FeedbackFragment,
    private val mode: Int
) : TextWatcher {
    /**
     * Both branches are no-ops, so nothing is read or changed before an edit is applied.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        when (mode) {
            0 -> Unit
            else -> Unit
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (mode) {
            0 -> {
                fragment._bindingFeedback.hintText.visibility = View.GONE
            }
            else -> {
                fragment._bindingFeedback.bodyText.visibility = View.GONE
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (mode) {
            0 -> if (s != null) {
                // The selected state tracks emptiness: typing "a" selects the button, and deleting
                // back to an empty field clears it again.
                fragment._bindingFeedback.confirmButton.isSelected = s.isNotEmpty()
            }
            else -> Unit
        }
    }
}
