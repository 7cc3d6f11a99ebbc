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
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import com.google.zxing.multi.qrcode.QRCodeMultiReader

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
        val codes = LinkedHashMap<String, e_2>()
        read(picture, 1).forEach { codes.putIfAbsent("${it.barcodeFormat} ${it.text}", e_2(it)) }
        // The task is already complete on return, since decoding ran on the calling thread,
        // whereas ML Kit decodes on its own executor and completes the task later.
        return Tasks.forResult(ArrayList(codes.values))
    }

    /**
     * The codes of [picture]: QR codes by ZXing's multi-QR reader, the other formats by its generic one. Both give up
     * when a first detection fails (a code cut at the edge can hide a whole one), so where neither finds a code, each
     * half of the picture is read on its own, [depth] times over.
     */
    private fun read(picture: BinaryBitmap, depth: Int): List<Result> {
        val found = decode { QRCodeMultiReader().decodeMultiple(picture, HINTS) } +
            decode { GenericMultipleBarcodeReader(MultiFormatReader()).decodeMultiple(picture, HINTS) }
        if (found.isNotEmpty() || depth == 0) return found
        val w = picture.width
        val h = picture.height
        return listOf(picture.crop(0, 0, w / 2, h), picture.crop(w / 2, 0, w - w / 2, h), picture.crop(0, 0, w, h / 2), picture.crop(0, h / 2, w, h - h / 2))
            .flatMap { read(it, depth - 1) }
    }

    private fun decode(reader: () -> Array<Result>): List<Result> = try {
        reader().toList()
    } catch (e: NotFoundException) {
        emptyList()
    }

    private companion object {
        val HINTS = mapOf(DecodeHintType.TRY_HARDER to true)
    }
}
