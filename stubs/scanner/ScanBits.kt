// Stand-ins for zxing-android-embedded's capture manager, barcode result and source frame.
package scanner

import android.graphics.Bitmap
import com.google.zxing.Result
import com.journeyapps.barcodescanner.CaptureActivity
import imaging.RawImage

class FrameData(@JvmField val image: RawImage, @JvmField val format: Int, @JvmField val rotation: Int) {
    /**
     * Stays null until set in this stub, whereas zxing-android-embedded's SourceData builds the
     * bitmap from the frame data.
     */
    @JvmField var bitmap: Bitmap? = null
}

class ScanResult(@JvmField val decoded: Result, @JvmField val frame: FrameData)

class CaptureController(@JvmField val activity: CaptureActivity) {
    @JvmField var returnBarcodeImage = false
    @JvmField var barcodeBitmap: Bitmap? = null

    fun finish() {
        activity.finish()
    }
}
