// Stands in for CameraX camera2-compat's CameraManagerCompat.AvailabilityCallbackExecutorWrapper
// (package-private there): forwards camera availability to a callback on an executor until disabled.
package camera

import android.hardware.camera2.CameraManager
import java.util.concurrent.Executor

/**
 * Access-priority changes are not forwarded here, unlike CameraX's wrapper, which forwards
 * onCameraAccessPrioritiesChanged.
 */
class AvailabilityWrapper(
    val executor: Executor?,
    val callback: CameraManager.AvailabilityCallback?,
) : CameraManager.AvailabilityCallback() {
    @JvmField
    val lock = Any()
    @JvmField
    var disabled = false

    override fun onCameraAvailable(cameraId: String) {
        synchronized(lock) {
            if (!disabled) executor?.execute { callback?.onCameraAvailable(cameraId) }
        }
    }

    override fun onCameraUnavailable(cameraId: String) {
        synchronized(lock) {
            if (!disabled) executor?.execute { callback?.onCameraUnavailable(cameraId) }
        }
    }
}
