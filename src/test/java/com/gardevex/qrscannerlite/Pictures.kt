/*
 * Builds test bitmaps with ZXing: each text is encoded as a size×size QR matrix, and its set
 * modules are painted black in a row on a white canvas.
 */
package com.gardevex.qrscannerlite

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter

/** Test pictures: QR codes of the given texts side by side on white, each [size] px, [margin] px apart and from the edges. */
object Pictures {
    fun qrCodes(vararg texts: String, size: Int = 200, margin: Int = 50): Bitmap {
        // For example, two codes of size 400 with margin 10 give a width of 10 + 410×2 = 830 and a
        // height of 400 + 20 = 420.
        val picture = Bitmap.createBitmap(margin + (size + margin) * texts.size, size + 2 * margin, Bitmap.Config.ARGB_8888)
        picture.eraseColor(Color.WHITE)
        texts.forEachIndexed { i, text ->
            val matrix = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
            for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
                if (matrix.get(x, y)) picture.setPixel(margin + (size + margin) * i + x, margin + y, Color.BLACK)
            }
        }
        return picture
    }
}
