// Stand-in for ML Kit's input image as this build names it (y7.a_2): a picture and its rotation for the barcode scanner stand-in (v7.BarcodeScanner); ML Kit's own InputImage reports each image to ML Kit's runtime, which does not run here.
package y7

import android.graphics.Bitmap

/**
 * This stub keeps any rotationDegrees as given, unlike ML Kit's InputImage.fromBitmap, which
 * accepts only 0, 90, 180 or 270 and throws otherwise.
 */
class a_2(val bitmap: Bitmap, val rotationDegrees: Int) {
    companion object {
        /** The image of [bitmap], to be turned by [rotationDegrees] to stand upright. */
        @JvmStatic
        fun a(bitmap: Bitmap, rotationDegrees: Int) = a_2(bitmap, rotationDegrees)
    }
}
