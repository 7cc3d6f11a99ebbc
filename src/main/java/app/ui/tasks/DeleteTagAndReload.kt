/*
 * Deletes every history row tagged with viewModel.tag, and only after that call returns refreshes
 * the history on the main dispatcher.
 */
package app.ui.tasks

import com.gardevex.qrscannerlite.ui.activities.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.deleteTagAndReload() {
    qrCodeHistoryDao.deleteBasedOnTag(viewModel.tag)
    withContext(Dispatchers.Main) { historyRefreshCoroutine() }
}
