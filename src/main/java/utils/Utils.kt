/*
 * Exposes top-level helpers of app.main as members of one object; each call is forwarded
 * unchanged.
 */
package utils

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.main.formatTimestamp
import app.main.getFilePathFromUri
import app.main.scannedLabel

/** MainActivity's name for the helpers of app/main/ScanUtilsKt.kt. */
object Utils {
    val languages get() = app.main.languages

    /**
     * Read on every access rather than cached when Utils loads.
     */
    val defaultTag get() = scannedLabel

    /** True while the history shows its list layout. */
    val isListMode = MutableLiveData(true)

    fun formatTime(time: Long): String = formatTimestamp(time)

    /**
     * A null from getFilePathFromUri is passed straight through.
     */
    fun getPathFromUri(context: Context, uri: Uri): String? = getFilePathFromUri(context, uri)
}
