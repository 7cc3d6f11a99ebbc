/*
 * One video stream given by URI, MIME type, optional resolution and bitrate, and printed under the
 * DivVideoSource label.
 */
package video.view

import android.net.Uri

data class VideoSource(
    val url: Uri,
    val mimeType: String,
    val resolution: ButtonsBinding?,
    val bitrate: Long?,
) {
    override fun toString(): String =
        "DivVideoSource(url=$url, mimeType=$mimeType, resolution=$resolution, bitrate=$bitrate)"
}
