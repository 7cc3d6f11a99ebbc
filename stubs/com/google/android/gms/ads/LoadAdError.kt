// Stand-in for the Google Mobile Ads SDK (not served here): the error every load reports.
package com.google.android.gms.ads

class LoadAdError(code: Int, message: String) : AdError(code, message, "com.google.android.gms.ads") {
    /** The underlying error; there is none in this stand-in. */
    val cause: LoadAdError? = null

    override fun toString() = "LoadAdError(code=$code, message=$message)"

    companion object {
        /** No ad network is reachable from this build. */
        fun noFill() = LoadAdError(3, "No ad config.")
    }
}
