/*
 * Reads each camera frame: its RGBA pixels are copied into a bitmap, the bitmap's brightness goes
 * to the screen's flash logic, and code detection runs on the bitmap with the frame's rotation.
 * Results go to BitmapResultListener. A failed detection closes the frame here, because CameraX
 * delivers no further frames to an analyzer until the current one is closed.
 */
package app.ui.listeners2

import android.graphics.Bitmap
import android.graphics.Color
import androidx.camera.core.ImageAnalysis
import app.backpress.RoutedFunction1
import androidx.camera.core.ImageProxy
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.CameraFragment
import v7.BarcodeScanner

/**
 * The scan screen's frame analyzer (kind 3, the one this build uses): each camera frame is read
 * for codes, and the frame's bitmap, the codes found and the frame itself go to
 * BitmapResultListener kind 0, which closes the frame once the screen is done with it.
 */
class CameraFragmentAnalyzer(private val fragment: CameraFragment, private val kind: Int) : ImageAnalysis.Analyzer {
    private val scanner = BarcodeScanner()

    override fun analyze(image: ImageProxy) {
        // The RGBA plane is copied into a bitmap as it is (CameraX's own toBitmap goes through native code).
        val plane = image.planes[0]
        // Row stride divided by pixel stride gives the padded row width, e.g. 2624 / 4 = 656
        // pixels for a 640-wide frame. ARGB_8888 bitmaps keep their bytes in RGBA order, so the
        // plane copies across unchanged.
        val rowBitmap = Bitmap.createBitmap(plane.rowStride / plane.pixelStride, image.height, Bitmap.Config.ARGB_8888)
        plane.buffer.rewind()
        rowBitmap.copyPixelsFromBuffer(plane.buffer)
        // The padding columns on the right are cut off, so the bitmap matches the frame's width.
        val bitmap = if (rowBitmap.width == image.width) rowBitmap else Bitmap.createBitmap(rowBitmap, 0, 0, image.width, image.height)
        // Low light turns the torch on when auto flash is on (RoutedFunction1 kind 3).
        RoutedFunction1(fragment, 3).invoke(brightness(bitmap))
        scanner.process(y7.a_2.a(bitmap, image.imageInfo.rotationDegrees))
            .addOnSuccessListener { codes -> BitmapResultListener(bitmap, fragment, image, 0).invoke(codes) }
            .addOnFailureListener { image.close() }
    }

    /** The frame's mean brightness, from 0 (black) to 255 (white), over every 10th pixel. */
    private fun brightness(bitmap: Bitmap): Double {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return pixels.filterIndexed { i, _ -> i % 10 == 0 }
            .map { 0.299 * Color.red(it) + 0.587 * Color.green(it) + 0.114 * Color.blue(it) }.average()
    }
}
