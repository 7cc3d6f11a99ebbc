/*
 * Reads the history row count in the caller's context, then calls requestStoragePermission with it
 * on the main dispatcher, where that function builds its UI.
 */
package app.ui.tasks

import com.gardevex.qrscannerlite.ui.activities.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.countAndRequestPermission() {
    val numOfAds = qrCodeHistoryDao.getHistoryCount()
    withContext(Dispatchers.Main) { requestStoragePermission(numOfAds = numOfAds) }
}
