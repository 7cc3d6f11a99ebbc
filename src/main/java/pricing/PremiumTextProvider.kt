/*
 * Derives paywall price strings from BillingHelper lookups by product id and offer id. Whenever a
 * lookup returns nothing, it gives an empty string or null instead.
 */
package pricing

import android.app.Activity
import android.content.Context
import app.callbacks2.BillingHelper

/**
 * Price texts of the premium offers, read from the store's product details. With no store
 * reached there is no promo code, no yearly price, and the symbol and texts are empty.
 */
object PremiumTextProvider {
    /** The weekly trial offer's code; blank when the store offers none. */
    @JvmStatic
    fun getPromoCode(activity: Activity): String =
        BillingHelper.getPriceInfo("weekly", "weeklytrial")?.price ?: ""

    /** The currency symbol in front of the fixed weekly prices. */
    @JvmStatic
    fun getCurrencySymbol(activity: Activity): String {
        // The elvis return ends the function with an empty string when no price info or no price
        // comes back.
        val price = BillingHelper.getProductPriceInfo("weekly", "")?.price ?: return ""
        // Keeps the characters before the first digit and trims the spaces. For example, "€ 4.99"
        // gives "€", while "4,99 €", with the symbol after the number, gives an empty string.
        return price.takeWhile { !it.isDigit() }.trim()
    }

    /** The yearly plan's price; null while it is unknown. */
    @JvmStatic
    fun getYearlyPrice(activity: Activity): String? =
        BillingHelper.getProductPriceInfo("qryearlyplannew", "")?.price

    /** The yearly price before the discount offer. */
    @JvmStatic
    fun getOriginalPrice(context: Context): String =
        BillingHelper.getProductPriceInfo("qryearlyplannew", "")?.price ?: ""

    /** The discounted yearly price with its offer. */
    @JvmStatic
    fun getFeatureText(context: Context): String =
        BillingHelper.getProductPriceInfo("qryearlyplannew", "qryearlynew50off")?.price ?: ""

    /** The currency symbol in front of the fixed lifetime price. */
    @JvmStatic
    fun getPriceSymbol(context: Context): String {
        // Applies the same prefix rule as getCurrencySymbol to the lifetime product's price.
        val price = BillingHelper.getProductPriceInfo("qr_lifetime", "")?.price ?: return ""
        return price.takeWhile { !it.isDigit() }.trim()
    }

    /** The "save N%" label of the discounted plan; null while no discount is known. */
    @JvmStatic
    fun getSavedLabel(context: Context): String? = null
}
