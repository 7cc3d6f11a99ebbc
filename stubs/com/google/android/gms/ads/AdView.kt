// Stand-in for the Google Mobile Ads SDK (not served here): a banner view that shows nothing.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var adListener: AdListener? = null
    var adUnitId: String = ""
    private var paidEventListener: OnPaidEventListener? = null

    /** No ad ever fills, so there is no response. */
    val responseInfo: ResponseInfo? get() = null

    var adSize: AdSize? = null
        private set

    fun setAdSize(size: AdSize) {
        // Setting a size twice is allowed here, unlike the SDK, which throws
        // IllegalStateException.
        adSize = size
    }

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        paidEventListener = listener
    }

    /** No ad network is reachable: the listener hears that the load failed. */
    fun loadAd(request: AdRequest) {
        post { adListener?.onAdFailedToLoad(LoadAdError.noFill()) }
    }
}
