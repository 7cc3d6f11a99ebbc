package app.backpress

import com.bumptech.glide.d_2
import com.gardevex.qrscannerlite.ui.fragments.ScanResultFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the delete for the record the fragment currently shows, then leaves the result screen on
 * the main thread.
 */
class DeleteHistoryAction(val fragment: ScanResultFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {

        // Skips the work once the fragment has no view, since the toast and reload below touch it.
        if (fragment.view == null) return

        d_2.u(scope, "DELETE_debugcallback2")

        // Nothing is deleted when there is no history record or it has no id.
        fragment.historyModel?.let {
            it.id?.let { it1 ->
                val id = it1.toInt()
                d_2.u(scope, "DELETE_debugcallback3")
                fragment.historyRepository.deleteQrHistoryById(id)
                val toast = fragment.getString(2132018089)

                fragment.showToast(toast)


                d_2.u(scope, "DELETE_debugcallback4")
                // Going back runs on Main because it touches the navigation; the delete above runs in
                // the caller's context.
                withContext(Dispatchers.Main) {
                    fragment.navigateBack()
                }
            }
        }
    }
}
