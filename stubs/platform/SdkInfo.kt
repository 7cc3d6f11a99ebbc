// Stand-ins for bundled SDK platform holders: the API level (media3 Util.SDK_INT) and the myTarget
// banner view holder.
package platform

import android.os.Build
import java.lang.ref.WeakReference

object SdkInfo {
    @JvmField
    val sdkInt: Int = Build.VERSION.SDK_INT
}

class BannerHolder {
    @JvmField var contentView: Any? = null
    @JvmField var banner: Any? = null
    @JvmField var loadResult: Any? = null
    @JvmField var viewRef: WeakReference<*>? = null
    @JvmField var bridge: Any? = null
    @JvmField var attached = false
}
