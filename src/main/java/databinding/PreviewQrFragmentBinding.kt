/*
 * Binds the code preview screen: the code image, an animated label, the value, type and time
 * texts, the paste-on-image button, the toolbar and a native ad slot. bind resolves all of them
 * once, nesting ToolbarBinding and NativeAdContainerBinding over their includes. The alias getters
 * return those same views.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.utils.widget.ImageFilterView
import android.widget.LinearLayout
import android.widget.TextView
import com.gardevex.qrscannerlite.R

/** View binding of layout/preview_qr_fragment. */
class PreviewQrFragmentBinding(
    val root: LinearLayout,
    val imagePreview: ImageFilterView,
    val animatedText: TextView,
    val valueText: TextView,
    val typeText: TextView,
    val timeText: TextView,
    val btnPasteOnImage: Button,
    val toolbar: ToolbarBinding,
    val nativeAdLayout: NativeAdContainerBinding,
) {
    // The names the preview's handlers use for the same views (PreviewResultCallback, the save
    // coroutines).
    val qrImage get() = imagePreview
    /**
     * edStartTime reads valueText and edStartDate reads typeText. Writing through an alias changes
     * the view that the main field names.
     */
    val edStartTime get() = valueText
    val edStartDate get() = typeText

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PreviewQrFragmentBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PreviewQrFragmentBinding {
            val root = inflater.inflate(R.layout.preview_qr_fragment, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * imagePreview must be a constraintlayout ImageFilterView, and the toolbar and ad includes
         * need ConstraintLayout roots, or binding throws.
         */
        @JvmStatic
        fun bind(root: View): PreviewQrFragmentBinding = PreviewQrFragmentBinding(
            root as LinearLayout,
            root.findViewById(R.id.imagePreview),
            root.findViewById(R.id.animatedText),
            root.findViewById(R.id.valueText),
            root.findViewById(R.id.typeText),
            root.findViewById(R.id.timeText),
            root.findViewById(R.id.btnPasteOnImage),
            ToolbarBinding.bind(root.findViewById(R.id.toolbar)),
            NativeAdContainerBinding.bind(root.findViewById(R.id.nativeAdLayout)),
        )
    }
}
