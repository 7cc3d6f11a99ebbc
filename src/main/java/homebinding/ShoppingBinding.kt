package homebinding

import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * View binding of layout/fragment_shopping: the retailer cards, the page and its progress bar.
 * ShoppingFragment's Hilt-style base (app.ui.listeners2.ShoppingFragmentHiltBase) inflates and binds it.
 */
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
)
