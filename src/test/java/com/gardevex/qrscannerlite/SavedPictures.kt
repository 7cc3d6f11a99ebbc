package com.gardevex.qrscannerlite

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream

/**
 * The host's media store for pictures: a picture the app inserts becomes a file of its display
 * name in the shared Pictures folder, which the app then writes through the address it is given.
 */
class SavedPictures : ContentProvider() {
    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val file = File(folder, values!!.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        file.parentFile!!.mkdirs()
        file.createNewFile()
        val saved = uri.buildUpon().appendPath(file.name).build()
        shadowOf(context!!.contentResolver).registerOutputStreamSupplier(saved) { FileOutputStream(file) }
        return saved
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor? = null
    override fun getType(uri: Uri) = "image/png"
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        val folder: File get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)

        /** Puts the media store in place for the running program. */
        fun install() {
            Robolectric.setupContentProvider(SavedPictures::class.java, MediaStore.AUTHORITY)
        }
    }
}
