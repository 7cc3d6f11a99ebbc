// Stand-in for CameraX's R8-merged future transforms: a function whose result is the next future.
package adapters

import androidx.camera.core.impl.utils.futures.AsyncFunction
import com.google.common.util.concurrent.ListenableFuture

class AsyncAdapter(@JvmField val function: (Any?) -> Any?, @JvmField val kind: Int) : AsyncFunction<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(input: Any?): ListenableFuture<Any?> = function(input) as ListenableFuture<Any?>
}
