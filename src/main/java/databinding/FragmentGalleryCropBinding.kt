/*
 * Binds the gallery crop screen: the crop view, the crop button, the toolbar, the found/not found
 * indicator and two text labels. inflate ends in bind, which nests ToolbarBinding and
 * LayoutCropIndicatorBinding over their included roots, so their views are reached through these
 * fields.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.cropview.CropImageView

/** View binding of layout/fragment_gallery_crop. */
class FragmentGalleryCropBinding(
    val root: LinearLayout,
    val cropImageView: CropImageView,
    val btnCrop: Button,
    val toolbar: ToolbarBinding,
    val indicatorLayout: LayoutCropIndicatorBinding,
    val statusText: TextView,
    val viewCodesText: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentGalleryCropBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentGalleryCropBinding {
            val root = inflater.inflate(R.layout.fragment_gallery_crop, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The cropImageView id must hold the package's CropImageView class, and the indicator
         * include must have a FrameLayout root, or the casts here throw.
         */
        @JvmStatic
        fun bind(root: View): FragmentGalleryCropBinding = FragmentGalleryCropBinding(
            root as LinearLayout,
            root.findViewById(R.id.cropImageView),
            root.findViewById(R.id.btnCrop),
            ToolbarBinding.bind(root.findViewById(R.id.toolbar)),
            LayoutCropIndicatorBinding.bind(root.findViewById(R.id.indicatorLayout)),
            root.findViewById(R.id.statusText),
            root.findViewById(R.id.viewCodesText),
        )
    }
}
