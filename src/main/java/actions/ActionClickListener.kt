package actions

import android.app.Dialog
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.ScanResultFragment
import kotlinx.coroutines.launch
import layouts.DialogNoteBinding

/**
 * Scan result dialogs: kind 7 saves the typed note (target = fragment, extra = the note dialog
 * binding); kind 8 deletes the entry after confirmation (target = the dialog, extra = fragment).
 */
class ActionClickListener(val kind: Int, val target: Any, val extra: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            7 -> {
                val fragment = target as ScanResultFragment
                val note = (extra as DialogNoteBinding).etNote
                val text = note.text.toString().trim()
                if (text.isEmpty()) {
                    note.error = fragment.getString(R.string.please_enter_note)
                    return
                }
                fragment.historyModel?.note = text
                fragment.binding.note.visibility = View.VISIBLE
                fragment.binding.note.text = text
                fragment.lifecycleScope.launch { fragment.updateHistory() }
                fragment.dialog.dismiss()
            }
            else -> {
                val dialog = target as Dialog
                val fragment = extra as ScanResultFragment
                dialog.dismiss()
                fragment.lifecycleScope.launch {
                    val id = fragment.historyModel?.id
                    if (id != null) fragment.historyRepository.deleteQrHistoryById(id)
                    fragment.navigateBack()
                }
            }
        }
    }
}
