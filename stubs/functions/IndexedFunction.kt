// Stand-in for CameraX's R8-merged one-argument functions (kind picks the body): 7 yields the
// camera runtime's initialisation future.
package functions

import camera.CameraRuntime

class IndexedFunction(@JvmField val target: Any?, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = when (kind) {
        7 -> (target as CameraRuntime).initFuture
        else -> throw IllegalArgumentException("kind $kind")
    }
}
