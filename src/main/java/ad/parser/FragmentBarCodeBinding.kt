/*
 * Inflates or wraps the barcode-type screen's layout and exposes its root and the codeList grid.
 */
package ad.parser

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.gardevex.qrscannerlite.R

/** View binding of layout/fragment_bar_code (BarCodeFragment): the grid of barcode types. */
class FragmentBarCodeBinding(
    val root: FrameLayout,
    val codeList: RecyclerView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentBarCodeBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentBarCodeBinding {
            val root = inflater.inflate(R.layout.fragment_bar_code, parent, false)
            // The layout is always inflated unattached and then added by hand. Inflating with
            // attachToRoot true returns the parent, but bind needs the layout's own root.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root must be a FrameLayout or the cast throws, and a missing codeList id fails at
         * the constructor's non-null check.
         */
        @JvmStatic
        fun bind(root: View): FragmentBarCodeBinding = FragmentBarCodeBinding(
            root as FrameLayout,
            root.findViewById(R.id.codeList),
        )
    }
}
