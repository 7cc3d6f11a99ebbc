// Stand-in for CameraX's internal surface processor.
package effects

interface SurfaceProcessorInternal {
    fun onOutputSurface(output: Any?)
}
