package adstatus

import app.content.AdConfig2
import com.google.android.gms.ads.interstitial.InterstitialAd

/** The splash's own interstitial: the loaded ad, if any, and whether the splash uses one at all. */
object SplashAdState {
    /** The splash interstitial once loaded; the stand-in ads never load one, so it stays null. */
    @JvmField
    var instance: InterstitialAd? = null

    /** The remote switch "splash_interstitial". */
    val isEnabled: Boolean
        get() = AdConfig2.splashInterstitial
}
