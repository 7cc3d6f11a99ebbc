// Stands in for CameraX camera2-compat's CameraDeviceCompat.StateCallbackExecutorWrapper: forwards
// camera device state to a callback on an executor.
package cameraimpl

import android.hardware.camera2.CameraDevice
import java.util.concurrent.Executor

class StateCallbackWrapper(val executor: Executor, val callback: CameraDevice.StateCallback) : CameraDevice.StateCallback() {
    override fun onOpened(camera: CameraDevice) = executor.execute { callback.onOpened(camera) }
    override fun onClosed(camera: CameraDevice) = executor.execute { callback.onClosed(camera) }
    override fun onDisconnected(camera: CameraDevice) = executor.execute { callback.onDisconnected(camera) }
    override fun onError(camera: CameraDevice, error: Int) = executor.execute { callback.onError(camera, error) }
}
