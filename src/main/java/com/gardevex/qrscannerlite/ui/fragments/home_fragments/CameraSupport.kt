/*
 * Home-screen helpers: uriToBitmap reads a content uri into a Bitmap, and the other two move
 * MainActivity's nav graph on. Both navigation helpers do nothing when the context is not a
 * MainActivity.
 */
package com.gardevex.qrscannerlite.ui.fragments.home_fragments

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.core.os.bundleOf
import utils.Utils
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.activities.MainActivity

/** Decodes the image behind a content uri; null when it cannot be read. */
fun Context.uriToBitmap(uri: Uri): Bitmap? =
    try {
        // If the provider gives no stream, or the image will not decode, the result is null; use
        // closes the stream either way.
        contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        Log.e("uriToBitmap", "Cannot read $uri", e)
        null
    }

/** Opens the premium offer from the given screen. */
suspend fun upgradeToPremiumValidator(screenName: String, context: Context) {
    Log.i("premium", "upgrade from $screenName")
    (context as? MainActivity)?.navController?.navigate(R.id.googleIAP)
}

/**
 * Scans a picture picked on home the way a shared one is: the picture is copied into the app's
 * files and opened on the crop screen, which reads its codes.
 */
fun decodeQrCodeFromUri(context: Context, uri: Uri) {
    // A null path stops here; otherwise the path goes to the crop screen as the selectedPath
    // argument.
    val path = Utils.getPathFromUri(context, uri) ?: return
    (context as? MainActivity)?.navController?.navigate(R.id.action_scanFragment_to_fragmentColor, bundleOf("selectedPath" to path))
}
