package backpress

import android.text.Editable
import android.text.TextWatcher
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import com.gardevex.qrscannerlite.ui.fragments.DetectedCodesFragment

/**
 * Search box of the detected codes screen (kind 0): keeps the codes whose value contains the
 * typed text, ignoring case, in their order; an empty query keeps them all.
 */
class SearchTextWatcher(val fragment: DetectedCodesFragment, val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val query = s?.toString() ?: ""
        val filtered = ArrayList<Any>()
        fragment.detectedCodes.forEach {
            if (it is QRCodeHistoryModel && it.value.contains(query, ignoreCase = true)) filtered.add(it)
        }
        fragment.updateResults(query, filtered)
    }
}
