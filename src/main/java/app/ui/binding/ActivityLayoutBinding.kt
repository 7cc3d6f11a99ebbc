/*
 * Inflates or binds the style editor layout and exposes its views: the banner area and its texts,
 * the preview frame, two loading overlays, the logo image and one ViewStub per editor panel, which
 * stays empty until inflated.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gardevex.qrscannerlite.R

/** View binding of layout/fragment_edit_qr, the QR style editor (EditQrFragment). */
class ActivityLayoutBinding(
    val root: ConstraintLayout,
    val bannerAd: FrameLayout,
    val bannerAdLayout: FrameLayout,
    val back: ImageFilterView,
    val constQr: ConstraintLayout,
    val llMain: LinearLayout,
    val mainLoadingView: ConstraintLayout,
    val mainLoadingView1: ConstraintLayout,
    val overlayLayout: ConstraintLayout,
    val editQrRoot: ConstraintLayout,
    val logoIv: ImageFilterView,
    val stubColor: ViewStub,
    val stubCrop: ViewStub,
    val stubDefault: ViewStub,
    val stubDots: ViewStub,
    val stubEdit: ViewStub,
    val stubEyes: ViewStub,
    val stubLogo: ViewStub,
    val stubTemplate: ViewStub,
    val bannerTxt: TextView,
    val usefulTxt: TextView,
) {
    /** The banner views under the names the banner listeners (EditQrFragmentLoadBanner1/2) use. */
    val bannerLoadingText: TextView get() = bannerTxt
    /**
     * Each alias returns the very view of its field, so writes through either name reach the same
     * widget.
     */
    val bannerFrame: FrameLayout get() = bannerAd
    val bannerLayout: FrameLayout get() = bannerAdLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityLayoutBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityLayoutBinding {
            // Inflating with attachToRoot false still gives the root the parent's layout params;
            // it is added to parent only when attachToParent is true and parent is non-null.
            val root = inflater.inflate(R.layout.fragment_edit_qr, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivityLayoutBinding {
            // The cast throws ClassCastException when view is not the layout's ConstraintLayout
            // root.
            val root = view as ConstraintLayout
            // Arguments follow the constructor order, and editQrRoot is the root itself. A
            // ViewStub leaves the hierarchy once inflated, so bind finds the stubs only before any
            // panel is inflated.
            return ActivityLayoutBinding(
                root,
                root.findViewById(R.id.bannerAd),
                root.findViewById(R.id.previewContainer),
                root.findViewById(R.id.back),
                root.findViewById(R.id.constQr),
                root.findViewById(R.id.llMain),
                root.findViewById(R.id.mainLoadingView),
                root.findViewById(R.id.mainLoadingView1),
                root.findViewById(R.id.overlayLayout),
                root,
                root.findViewById(R.id.logoIv),
                root.findViewById(R.id.stubColor),
                root.findViewById(R.id.stubCrop),
                root.findViewById(R.id.stubDefault),
                root.findViewById(R.id.stubDots),
                root.findViewById(R.id.stubEdit),
                root.findViewById(R.id.stubEyes),
                root.findViewById(R.id.stubLogo),
                root.findViewById(R.id.stubTemplate),
                root.findViewById(R.id.bannerTxt),
                root.findViewById(R.id.usefulTxt),
            )
        }
    }
}
