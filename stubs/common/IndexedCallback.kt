// Stand-in for CameraX's R8-merged future callbacks (kind picks the body): 15 completes the camera
// provider's initialisation with the camera runtime's result.
package common

import androidx.camera.core.impl.utils.futures.FutureCallback
import androidx.concurrent.futures.CallbackToFutureAdapter

class IndexedCallback(
    @JvmField val kind: Int,
    @JvmField val completer: CallbackToFutureAdapter.Completer<Any?>,
    @JvmField val target: Any?,
) : FutureCallback<Any?> {
    /**
     * kind and target are never read: every instance completes with null on success or with the
     * throwable on failure.
     */
    override fun onSuccess(result: Any?) {
        completer.set(null)
    }

    override fun onFailure(t: Throwable) {
        completer.setException(t)
    }
}
