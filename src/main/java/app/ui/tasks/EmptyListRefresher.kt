/*
 * Makes the same call as loadEmptyList: exportHistory receives a new, empty ArrayList.
 */
package app.ui.tasks

import com.gardevex.qrscannerlite.ui.activities.MainActivity

internal suspend fun MainActivity.refreshEmptyList() {
    exportHistory(ArrayList())
}
