package com.gardevex.qrscannerlite.ui.fragments.home_fragments

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

/** Decodes the image behind a content uri; null when it cannot be read. */
fun Context.uriToBitmap(uri: Uri): Bitmap? =
    try {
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
 * Reads a code from a picked image and opens its result the way a camera scan does: the image is
 * kept in PastedImage and the result screen is opened.
 */
fun decodeQrCodeFromUri(context: Context, uri: Uri) {
    val bitmap = context.uriToBitmap(uri) ?: return
    val pixels = IntArray(bitmap.width * bitmap.height)
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
    try {
        MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)))
    } catch (e: NotFoundException) {
        Log.i("decodeQrCodeFromUri", "No code found in $uri")
        return
    }
    PastedImage.inputBitmap = bitmap
    PastedImage.isScanningFragment = false
    (context as? MainActivity)?.navController?.navigate(TabsFragmentDirections.actionScreen(scanId = 0))
}
