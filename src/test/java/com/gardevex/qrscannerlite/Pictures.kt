package com.gardevex.qrscannerlite

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter

/** Test pictures: QR codes of the given texts side by side on white, each 200 px with a 50 px margin. */
object Pictures {
    fun qrCodes(vararg texts: String): Bitmap {
        val picture = Bitmap.createBitmap(50 + 250 * texts.size, 300, Bitmap.Config.ARGB_8888)
        picture.eraseColor(Color.WHITE)
        texts.forEachIndexed { i, text ->
            val matrix = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
            for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
                if (matrix.get(x, y)) picture.setPixel(50 + 250 * i + x, 50 + y, Color.BLACK)
            }
        }
        return picture
    }
}
