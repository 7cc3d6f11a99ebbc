package com.gardevex.qrscannerlite

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.GalleryActivity
import org.robolectric.android.controller.ActivityController
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The host's side of a document pick: a documents provider naming plain files
 * (content://picked.files/<path>, with their display name) and giving their content, and the
 * answer to the app's pending ACTION_OPEN_DOCUMENT / ACTION_GET_CONTENT / picture request with one of them.
 */
class PickedFiles : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        if (uri.authority == NAMELESS) MatrixCursor(arrayOf("_id")).apply { addRow(arrayOf(1)) }
        else MatrixCursor(arrayOf("_display_name")).apply { addRow(arrayOf(File(uri.path!!).name)) }

    override fun getType(uri: Uri): String = "text/plain"
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        /** The authority of a provider that names no file (its rows have no display name). */
        const val NAMELESS = "nameless.files"

        /** Answers the activity's next document pick with [file]; false when it asked for none. */
        fun answer(activity: Activity, file: File, authority: String = "picked.files"): Boolean {
            val request = shadowOf(activity).peekNextStartedActivityForResult()?.intent ?: return false
            if (request.action != Intent.ACTION_OPEN_DOCUMENT && request.action != Intent.ACTION_GET_CONTENT &&
                request.action != MediaStore.ACTION_PICK_IMAGES) return false
            shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(uriOf(activity, file, authority)))
            return true
        }

        /** [file] as a content uri that this provider serves, readable once. */
        fun uriOf(context: Context, file: File, authority: String = "picked.files"): Uri {
            Robolectric.setupContentProvider(PickedFiles::class.java, authority)
            val uri = Uri.parse("content://$authority" + file.absolutePath)
            shadowOf(context.contentResolver).registerInputStream(uri, file.inputStream())
            return uri
        }

        /**
         * Answers a picture pick with [file]: the activity's own, or that of the gallery screen it
         * started (run here as the system would), whose picture then goes to [main] as a new intent.
         */
        fun answerPicture(activity: Activity, file: File, main: ActivityController<MainActivity>): Boolean {
            if (answer(activity, file)) return true
            val started = shadowOf(activity).peekNextStartedActivity()
            if (started?.component?.className != GalleryActivity::class.java.name) return false
            shadowOf(activity).nextStartedActivity
            main.pause()
            val gallery = Robolectric.buildActivity(GalleryActivity::class.java, started).setup()
            answer(gallery.get(), file)
            val picked = shadowOf(gallery.get()).nextStartedActivity
            gallery.pause().stop().destroy()
            if (picked != null) main.newIntent(picked)
            main.resume()
            return true
        }
    }
}
