package com.gardevex.qrscannerlite

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The host's side of a document pick: a documents provider naming plain files
 * (content://picked.files/<path>, with their display name) and giving their content, and the
 * answer to the app's pending ACTION_OPEN_DOCUMENT / ACTION_GET_CONTENT request with one of them.
 */
class PickedFiles : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        MatrixCursor(arrayOf("_display_name")).apply { addRow(arrayOf(File(uri.path!!).name)) }

    override fun getType(uri: Uri): String = "text/plain"
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        /** Answers the activity's next document pick with [file]; false when it asked for none. */
        fun answer(activity: Activity, file: File): Boolean {
            val request = shadowOf(activity).peekNextStartedActivityForResult()?.intent ?: return false
            if (request.action != Intent.ACTION_OPEN_DOCUMENT && request.action != Intent.ACTION_GET_CONTENT) return false
            shadowOf(activity).nextStartedActivityForResult
            Robolectric.setupContentProvider(PickedFiles::class.java, "picked.files")
            val uri = Uri.parse("content://picked.files" + file.absolutePath)
            shadowOf(activity.contentResolver).registerInputStream(uri, file.inputStream())
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
            return true
        }
    }
}
