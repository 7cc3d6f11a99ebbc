/*
 * Passes the shared filePaths list to exportHistory; reloadSavedItems makes the identical call.
 */
package app.ui.tasks

import app.main.filePaths
import com.gardevex.qrscannerlite.ui.activities.MainActivity

internal suspend fun MainActivity.loadSavedItems() {
    exportHistory(filePaths)
}
