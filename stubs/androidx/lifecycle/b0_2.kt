// Stand-in for DivKit's base64 image-preview decode task (DivKit is not served; R8 moved it under this obfuscated name): decodes the preview to a bitmap, or null, and reports it.
package androidx.lifecycle

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Base64

class b0_2(
    @JvmField val preview: String,
    @JvmField val synchronous: Boolean,
    @JvmField val onDecoded: (Any?) -> Unit,
) : Runnable {
    override fun run() {
        val bitmap = decode()
        // A synchronous decode reports on the calling thread; otherwise the result goes to the main thread.
        if (synchronous) {
            onDecoded(bitmap)
        } else {
            Handler(Looper.getMainLooper()).post { onDecoded(bitmap) }
        }
    }

    private fun decode(): Bitmap? {
        // A data URL carries its base64 payload after the first comma.
        val payload = if (preview.startsWith("data:")) preview.substringAfter(',') else preview
        val bytes = try {
            Base64.decode(payload, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            return null
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
}
