/*
 * Identical to loadSavedItems: exportHistory receives the shared filePaths list.
 */
package app.ui.tasks

import app.main.filePaths
import com.gardevex.qrscannerlite.ui.activities.MainActivity

internal suspend fun MainActivity.reloadSavedItems() {
    exportHistory(filePaths)
}
