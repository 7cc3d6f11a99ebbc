/*
 * Wraps an already inflated indicator include. bind casts its root to FrameLayout and finds the
 * indicator icon once. There is no inflate, so the parent binding supplies the view.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.gardevex.qrscannerlite.R

/** View binding of layout/layout_crop_indicator: the found/not found mark of the gallery crop screen. */
class LayoutCropIndicatorBinding(
    val root: FrameLayout,
    val indicatorIcon: ImageView,
) {
    companion object {
        @JvmStatic
        fun bind(root: View): LayoutCropIndicatorBinding =
            LayoutCropIndicatorBinding(root as FrameLayout, root.findViewById(R.id.indicatorIcon))
    }
}
