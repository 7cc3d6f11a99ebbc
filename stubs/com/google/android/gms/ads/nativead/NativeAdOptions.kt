// Stand-in for the Google Mobile Ads SDK (not served here): native-ad request options.
package com.google.android.gms.ads.nativead

class NativeAdOptions private constructor(val adChoicesPlacement: Int) {
    class Builder {
        private var adChoicesPlacement = ADCHOICES_TOP_RIGHT

        fun setAdChoicesPlacement(placement: Int) = apply { adChoicesPlacement = placement }

        fun build() = NativeAdOptions(adChoicesPlacement)
    }

    companion object {
        const val ADCHOICES_TOP_LEFT = 0
        const val ADCHOICES_TOP_RIGHT = 1
        const val ADCHOICES_BOTTOM_RIGHT = 2
        const val ADCHOICES_BOTTOM_LEFT = 3
    }
}
