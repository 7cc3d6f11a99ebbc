// Stand-in for a CameraX image reader wrapper: counts incoming images under its lock and takes them.
package app.helpers

import androidx.camera.core.impl.ImageReaderProxy

open class ImageReaderHandler {
    @JvmField val lock = Any()
    @JvmField var imageCount = 0

    open fun handleImage(reader: ImageReaderProxy) {
        reader.acquireNextImage()?.close()
    }
}
