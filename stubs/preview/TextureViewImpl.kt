// Stand-in for CameraX view's TextureView implementation (its next-frame completer).
package preview

import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.atomic.AtomicReference

class TextureViewImpl {
    @JvmField val nextFrameCompleter = AtomicReference<CallbackToFutureAdapter.Completer<Any?>?>()
}
