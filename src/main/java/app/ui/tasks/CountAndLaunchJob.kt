/*
 * Reads the history row count from qrCodeHistoryDao in the caller's context, then passes it to
 * storageAccessCoroutine on the main dispatcher.
 */
package app.ui.tasks

import com.gardevex.qrscannerlite.ui.activities.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.countAndLaunch() {
    val numOfAds = qrCodeHistoryDao.getHistoryCount()
    withContext(Dispatchers.Main) { storageAccessCoroutine(numOfAds = numOfAds) }
}
