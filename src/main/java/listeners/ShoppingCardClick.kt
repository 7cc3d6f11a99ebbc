/*
 * Maps the card index to its card view and site address. It marks that card selected after
 * clearing the others, then loads the address in the page's web view.
 */
package listeners

import com.gardevex.qrscannerlite.ui.fragments.home_fragments.ShoppingFragment
import homebinding.ShoppingBinding

/**
 * Click on retailer card [index] of the shopping screen: clears the other cards, selects this one
 * and loads the retailer's site in the page.
 */
class ShoppingCardClick(
    val fragment: ShoppingFragment,
    val binding: ShoppingBinding,
    val index: Int,
) : () -> Unit {
    override fun invoke() {
        // Clearing comes first, so only the tapped card ends up selected.
        fragment.resetCardSelection()
        // Indices 0 to 6 pick their own cards. Any other value, such as 7 or -1, picks
        // cardBestBuy.
        val (card, url) = when (index) {
            0 -> binding.cardEbay to "https://www.ebay.com"
            1 -> binding.cardAmazon to "https://www.amazon.com"
            2 -> binding.cardWalmart to "https://www.walmart.com"
            3 -> binding.cardShein to "https://www.shein.com"
            4 -> binding.cardNewegg to "https://www.newegg.com"
            5 -> binding.cardTarget to "https://www.target.com"
            6 -> binding.cardCDiscount to "https://www.cdiscount.com"
            else -> binding.cardBestBuy to "https://www.bestbuy.com"
        }
        card.isSelected = true
        binding.webView.loadUrl(url)
    }
}
