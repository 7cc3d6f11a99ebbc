/*
 * Binds the web view screen: a progress bar, the WebView and the toolbar. Both inflate overloads
 * end in bind, which resolves the views once and nests ToolbarBinding over the toolbar include.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.gardevex.qrscannerlite.R

/** View binding of layout/fragment_web_view. */
class FragmentWebViewBinding(
    val root: LinearLayout,
    val progressBar: ProgressBar,
    val webView: WebView,
    val toolbar: ToolbarBinding,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentWebViewBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentWebViewBinding {
            val root = inflater.inflate(R.layout.fragment_web_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root must be a LinearLayout and the webView id must hold a WebView, or the cast, or
         * the type inferred from the field, throws here.
         */
        @JvmStatic
        fun bind(root: View): FragmentWebViewBinding = FragmentWebViewBinding(
            root as LinearLayout,
            root.findViewById(R.id.progressBar),
            root.findViewById(R.id.webView),
            ToolbarBinding.bind(root.findViewById(R.id.toolbar)),
        )
    }
}
