// Stand-in for IronSource LevelPlay's native ad: no ad loads here, so its failure task does nothing more.
package com.ironsource.mediationsdk.ads.nativead

import com.ironsource.mediationsdk.logger.IronSourceError

class LevelPlayNativeAd {
    companion object {
        @JvmStatic
        fun e(ad: LevelPlayNativeAd?, error: IronSourceError?) {
        }
    }
}
