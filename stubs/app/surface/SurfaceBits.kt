// Stand-ins for CameraX surface processor node internals.
package app.surface

class OutConfig(@JvmField val targets: Int)

class SurfaceEntry

interface OutputSurfaceHandler {
    fun onOutputSurface(output: SurfaceEntry)
}
