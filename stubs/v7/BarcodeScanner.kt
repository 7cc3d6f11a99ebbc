// Stand-in for ML Kit's barcode scanner client (its detector is native and cannot run here): the codes in an image (y7.a_2) are read with ZXing and answered as ML Kit barcodes (e_2).
package v7

import android.graphics.Bitmap
import android.graphics.Matrix
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader

class BarcodeScanner {
    /** Every code found in the image, turned upright first, in a list the caller may change (as ML Kit answers); empty when there is none. */
    fun process(image: y7.a_2): Task<List<e_2>> {
        var bitmap = image.bitmap
        if (image.rotationDegrees != 0) {
            val upright = Matrix().apply { postRotate(image.rotationDegrees.toFloat()) }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, upright, true)
        }
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val picture = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        val codes = try {
            GenericMultipleBarcodeReader(MultiFormatReader())
                .decodeMultiple(picture, mapOf(DecodeHintType.TRY_HARDER to true))
                .map { e_2(it) }
        } catch (e: NotFoundException) {
            arrayListOf()
        }
        return Tasks.forResult(codes)
    }
}
