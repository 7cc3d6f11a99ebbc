// Stands in for CameraX camera2-compat's CameraManagerCompatParamsApi21 (package-private there): the
// handler camera callbacks run on and the availability-callback wrappers by callback.
package cameracompat

import android.os.Handler

class CameraCompatState(@JvmField val handler: Handler?) {
    @JvmField
    val callbacks: HashMap<Any?, Any?> = HashMap()
}
