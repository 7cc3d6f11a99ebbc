// Stand-in for CameraX view's R8-merged consumers: hands the surface request's result to a completer.
package consumers

import androidx.camera.core.SurfaceRequest
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.util.Consumer

class CompleterConsumer(
    @JvmField val completer: CallbackToFutureAdapter.Completer<Any?>,
    @JvmField val kind: Int,
) : Consumer<SurfaceRequest.Result> {
    /**
     * kind is never read.
     */
    override fun accept(result: SurfaceRequest.Result) {
        completer.set(result)
    }
}
