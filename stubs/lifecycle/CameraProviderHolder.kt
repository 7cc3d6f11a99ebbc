// Stand-in for CameraX's process camera provider internals: the lock its set-up runs under and the
// future of the previous runtime's shutdown that a new initialisation waits for.
package lifecycle

import androidx.camera.core.impl.utils.futures.Futures
import com.google.common.util.concurrent.ListenableFuture

class CameraProviderHolder {
    @JvmField val lock = Any()
    @JvmField var initFuture: ListenableFuture<Any?> = Futures.immediateFuture(null)
}
