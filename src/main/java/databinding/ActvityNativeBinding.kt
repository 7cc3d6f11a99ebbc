/*
 * Inflates the native-ad screen's layout with no parent and picks out the two ad containers and
 * the try-again button by id.
 */
package databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.gardevex.qrscannerlite.R

/** View binding of layout/actvity_native: the native-ad screen (NativeAdFragment). */
class ActvityNativeBinding(
    val root: LinearLayout,
    val parentNativeContainer1: ConstraintLayout,
    val admobNativeContainer1: FrameLayout,
    val btnTryAgain: Button,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActvityNativeBinding {
            // The cast throws if the layout's root is not a LinearLayout; the caller attaches the
            // returned root.
            val root = inflater.inflate(R.layout.actvity_native, null, false) as LinearLayout
            return ActvityNativeBinding(
                root,
                root.findViewById(R.id.parentNativeContainer1),
                root.findViewById(R.id.admobNativeContainer1),
                root.findViewById(R.id.btnTryAgain),
            )
        }
    }
}
