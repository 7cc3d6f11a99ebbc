// Stand-in for CameraX view's TextureView implementation (its next-frame completer and surface request).
package preview

import androidx.camera.core.SurfaceRequest
import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.atomic.AtomicReference

class TextureViewImpl {
    @JvmField val nextFrameCompleter = AtomicReference<CallbackToFutureAdapter.Completer<Any?>?>()

    /** The preview's pending surface request, which the texture's surface is handed to. */
    lateinit var surfaceRequest: SurfaceRequest
}
