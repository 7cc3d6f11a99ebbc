/*
 * Builds fixtures that the tests share. scannedCode renders text into a 400 by 400 QR picture with
 * ZXing and runs it through BarcodeScanner, giving the ML Kit Barcode that a scan of that picture
 * yields. installMapsAndCalendar registers two activities with Robolectric's package manager, so
 * that view intents for geo URIs and insert intents for content URIs resolve. Neither function
 * keeps state of its own, but the second changes the package manager for the rest of the test.
 */
package com.gardevex.qrscannerlite

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import org.robolectric.Shadows.shadowOf
import v7.BarcodeScanner

/** The code the camera's scanner (its stand-in) reads from a picture of a QR code holding [text]. */
fun scannedCode(text: String): Barcode {
    // The matrix is asked for at the picture's own size, so each cell maps to exactly one pixel in
    // the loop below. The UTF-8 hint decides how non-ASCII text is turned into bytes.
    val matrix = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
    val picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)
    for (x in 0 until 400) for (y in 0 until 400) picture.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
    // single() throws unless exactly one code is found, so a picture that decodes to none or to
    // several fails the caller at once.
    return BarcodeScanner().process(y7.a_2(picture, 0)).result.single()
}

/** The device's maps and calendar apps, which the result screen's location and event buttons look for. */
fun installMapsAndCalendar(context: Context): ComponentName {
    val packages = shadowOf(context.packageManager)
    val maps = ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
    packages.addActivityIfNotPresent(maps)
    packages.addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("geo") })
    val calendar = ComponentName("com.android.calendar", "com.android.calendar.EditEventActivity")
    packages.addActivityIfNotPresent(calendar)
    packages.addIntentFilterForActivity(calendar, IntentFilter(Intent.ACTION_INSERT).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("content") })
    return maps
}
