// Stand-in for CameraX's surface provision callback.
package provision

interface SurfaceProvisionCallback {
    fun onProvided(surface: Any?)
    fun onFailed(error: Throwable)
}
