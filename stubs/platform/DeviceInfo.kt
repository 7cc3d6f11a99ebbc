// Stand-in for the platform-info holder of a bundled SDK: the running API level.
package platform

import android.os.Build

object DeviceInfo {
    @JvmField
    val sdkInt: Int = Build.VERSION.SDK_INT
}
