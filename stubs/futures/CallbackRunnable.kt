// Stand-in for CameraX's package-private future listener: once the future is done, hands its value
// or its failure to the callback.
package futures

import androidx.camera.core.impl.utils.futures.FutureCallback
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

class CallbackRunnable(
    @JvmField val kind: Int,
    @JvmField val future: Future<*>,
    @JvmField val callback: FutureCallback<Any?>,
) : Runnable {
    override fun run() {
        val value = try {
            future.get()
        } catch (e: ExecutionException) {
            callback.onFailure(e.cause ?: e)
            return
        } catch (e: Throwable) {
            callback.onFailure(e)
            return
        }
        callback.onSuccess(value)
    }
}
