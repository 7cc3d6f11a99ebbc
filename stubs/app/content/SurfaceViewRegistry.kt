// Stand-in for a bundled renderer's registry of the current GLSurfaceView (held weakly).
package app.content

import java.lang.ref.WeakReference

class SurfaceViewRegistry {
    @JvmField
    var reference: WeakReference<*>? = null

    companion object {
        @JvmField
        val current = SurfaceViewRegistry()
    }
}
