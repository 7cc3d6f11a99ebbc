/*
 * Counts the history rows tagged with viewModel.tag, then hands the count to showRationaleDialog
 * on the main dispatcher, which asks only when the count exceeds zero.
 */
package app.ui.tasks

import com.gardevex.qrscannerlite.ui.activities.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.countTagAndShowDialog() {
    val numOfAds = qrCodeHistoryDao.getCountBasedOnTag(viewModel.tag)
    withContext(Dispatchers.Main) { showRationaleDialog(numOfAds = numOfAds) }
}
