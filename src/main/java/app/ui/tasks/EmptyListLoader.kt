/*
 * Runs exportHistory on a new, empty ArrayList instead of the saved file paths.
 */
package app.ui.tasks

import com.gardevex.qrscannerlite.ui.activities.MainActivity

internal suspend fun MainActivity.loadEmptyList() {
    exportHistory(ArrayList())
}
