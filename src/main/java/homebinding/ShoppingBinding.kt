package homebinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.gardevex.qrscannerlite.R

/** View binding of layout/fragment_shopping: the retailer cards, the page and its progress bar. */
class ShoppingBinding(
    val root: ConstraintLayout,
    val cardEbay: ImageView,
    val cardAmazon: ImageView,
    val cardWalmart: ImageView,
    val cardShein: ImageView,
    val cardNewegg: ImageView,
    val cardTarget: ImageView,
    val cardCDiscount: ImageView,
    val cardBestBuy: ImageView,
    val progressBar: ProgressBar,
    val webView: WebView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ShoppingBinding {
            val root = inflater.inflate(R.layout.fragment_shopping, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ShoppingBinding = ShoppingBinding(
            root as ConstraintLayout,
            root.findViewById(R.id.cardEbay),
            root.findViewById(R.id.cardAmazon),
            root.findViewById(R.id.cardWalmart),
            root.findViewById(R.id.cardShein),
            root.findViewById(R.id.cardNewegg),
            root.findViewById(R.id.cardTarget),
            root.findViewById(R.id.cardCDiscount),
            root.findViewById(R.id.cardBestBuy),
            root.findViewById(R.id.progressBar),
            root.findViewById(R.id.webView),
        )
    }
}
