// Stand-in for the hbb20 country code picker view (not served here): the calls ClickDispatcher kind 5 makes; no country list exists here, so none opens.
package com.hbb20

/**
 * Not a View here, unlike the library's picker.
 */
class CountryCodePicker {
    private var countryChangeListener: Any? = null

    /** Opens the country list (the library's obfuscated launcher); there is none here. */
    fun f(countryCode: String?) {
    }

    fun setOnCountryChangeListener(listener: Any?) {
        countryChangeListener = listener
    }
}
