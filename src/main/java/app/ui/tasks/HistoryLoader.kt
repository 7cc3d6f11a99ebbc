/*
 * Passes the shared filePaths list to the activity's exportHistory, or a fresh empty list when it
 * has no entries, after handing a size string to another call.
 */
package app.ui.tasks

import app.main.filePaths
import com.gardevex.qrscannerlite.ui.activities.MainActivity

internal suspend fun HistoryLoader(
    scope: kotlinx.coroutines.CoroutineScope,
    activity: MainActivity
){
    com.bumptech.glide.d_2.u(
        scope,
        "historySelectedListdebug====${filePaths.size}"
    )
    if (filePaths.isNotEmpty()) {
        activity.exportHistory(filePaths)
    } else {
        activity.exportHistory(ArrayList())
    }
}
