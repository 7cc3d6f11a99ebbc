// Stand-in for the Google Mobile Ads SDK (not served here): an ad error (code, message, domain).
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString() = "AdError(code=$code, message=$message, domain=$domain)"
}
