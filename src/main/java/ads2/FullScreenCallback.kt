/*
 * Routes full-screen ad lifecycle events (shown, failed to show, dismissed, clicked, impression)
 * to one of several owner types, with kind choosing both the cast applied to owner and where each
 * event goes. Kinds 0 to 3 call the base method and then forward to the owner's adListener. Kind 4
 * treats owner as a PremiumInterstitialAd, and any other kind treats it as an AppOpenAdManager,
 * keeping its shared showing flag and reload cycle. The owner must match its kind, because a
 * mismatch only appears as a ClassCastException when the first event arrives, not at construction.
 */
package ads2

import adslots.RewardedAdSlot
import adslots.RewardedInterstitialSlot
import android.graphics.Bitmap
import ads.AppOpenAdManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import app.main.bitmap
import net.premiumads.sdk.admob.PremiumInterstitialAd
import java.util.Calendar

// kind selects the type of owner this callback reports to
class FullScreenCallback(@JvmField val owner: Any, @JvmField val kind: Int) :
    FullScreenContentCallback() {

    /**
     * Forwards both the SDK error code and the error's string form, so listeners get a number to
     * branch on and text to log; for kind 4 the call on c is skipped when c is null, and b is
     * cleared either way.
     */
    override fun onAdFailedToShowFullScreenContent(e: AdError) {
        when (kind) {
            0 -> {
                super.onAdFailedToShowFullScreenContent(e)
                val s = owner as ClassReference
                s.adListener.onAdFailedToShow(e.code, e.toString())
            }

            1 -> {
                super.onAdFailedToShowFullScreenContent(e)
                val s = owner as FieldGroupBinding
                s.adListener.onAdFailedToShow(e.code, e.toString())
            }

            2 -> {
                super.onAdFailedToShowFullScreenContent(e)
                val s = owner as RewardedAdSlot
                s.adListener.onAdFailedToShow(e.code, e.toString())
            }

            3 -> {
                super.onAdFailedToShowFullScreenContent(e)
                val s = owner as RewardedInterstitialSlot
                s.adListener.onAdFailedToShow(e.code, e.toString())
            }

            4 -> {
                val c = owner as PremiumInterstitialAd
                c.c?.onAdFailedToShow(e)
                c.b = null
            }

            else -> {}
        }
    }

    /**
     * On dismissal kinds 0 to 3 report onAdClosed; kind 4 notifies c when present and clears b,
     * the same as after a failed show.
     */
    override fun onAdDismissedFullScreenContent() {
        when (kind) {
            0 -> {
                super.onAdDismissedFullScreenContent()
                val s = owner as ClassReference
                s.adListener.onAdClosed()
            }

            1 -> {
                super.onAdDismissedFullScreenContent()
                val s = owner as FieldGroupBinding
                s.adListener.onAdClosed()
            }

            2 -> {
                super.onAdDismissedFullScreenContent()
                val s = owner as RewardedAdSlot
                s.adListener.onAdClosed()
            }

            3 -> {
                super.onAdDismissedFullScreenContent()
                val s = owner as RewardedInterstitialSlot
                s.adListener.onAdClosed()
            }

            4 -> {
                val c = owner as PremiumInterstitialAd
                c.c?.onAdClosed()
                c.b = null
            }

            else -> {
                // The finished ad and the showing flag are reset before fetchAd is called, so the
                // new load starts with no ad held and the flag already down.
                val c = owner as AppOpenAdManager
                c.appOpenAd = null
                // isShowingAd is read and written through the class, so one value is shared by
                // every AppOpenAdManager.
                AppOpenAdManager.isShowingAd = false
                val currentBitmap: Bitmap? = bitmap
                // Stored as milliseconds since the epoch, the form Calendar.timeInMillis gives.
                c.lastDismissTime = Calendar.getInstance().timeInMillis
                c.fetchAd()
            }
        }
    }

    /**
     * Kind 4 forwards the opening only when c is non-null and, unlike dismissal, leaves b
     * untouched.
     */
    override fun onAdShowedFullScreenContent() {
        when (kind) {
            0 -> {
                super.onAdShowedFullScreenContent()
                val s = owner as ClassReference
                s.adListener.onAdOpened()
            }

            1 -> {
                super.onAdShowedFullScreenContent()
                val s = owner as FieldGroupBinding
                s.adListener.onAdOpened()
            }

            2 -> {
                super.onAdShowedFullScreenContent()
                val s = owner as RewardedAdSlot
                s.adListener.onAdOpened()
            }

            3 -> {
                super.onAdShowedFullScreenContent()
                val s = owner as RewardedInterstitialSlot
                s.adListener.onAdOpened()
            }

            4 -> {
                val c = owner as PremiumInterstitialAd
                c.c?.onAdOpened()
            }

            else -> {
                // The shared flag is raised before the owner is cast and stays raised until
                // onAdDismissedFullScreenContent lowers it.
                AppOpenAdManager.isShowingAd = true
                val currentBitmap: Bitmap? = bitmap
                val c = owner as AppOpenAdManager
                // The show event is logged only while the manager has a current activity, but the
                // flag above is set regardless.
                if (c.currentActivity != null) {
                    AppOpenAdManager.logEvent(c.context, "app_open_ad_shown")
                }
            }
        }
    }

    /**
     * Kind 4 ignores clicks entirely, and kinds beyond 4 only run the base method with no listener
     * call.
     */
    override fun onAdClicked() {
        when (kind) {
            0 -> {
                super.onAdClicked()
                val s = owner as ClassReference
                s.adListener.onAdClicked()
            }

            1 -> {
                super.onAdClicked()
                val s = owner as FieldGroupBinding
                s.adListener.onAdClicked()
            }

            2 -> {
                super.onAdClicked()
                val s = owner as RewardedAdSlot
                s.adListener.onAdClicked()
            }

            3 -> {
                super.onAdClicked()
                val s = owner as RewardedInterstitialSlot
                s.adListener.onAdClicked()
            }

            4 -> {}

            else -> super.onAdClicked()
        }
    }

    /**
     * For kind 4, impressions go to reportAdImpression on c when it is non-null; kinds beyond 4
     * only run the base method.
     */
    override fun onAdImpression() {
        when (kind) {
            0 -> {
                super.onAdImpression()
                val s = owner as ClassReference
                s.adListener.onAdImpression()
            }

            1 -> {
                super.onAdImpression()
                val s = owner as FieldGroupBinding
                s.adListener.onAdImpression()
            }

            2 -> {
                super.onAdImpression()
                val s = owner as RewardedAdSlot
                s.adListener.onAdImpression()
            }

            3 -> {
                super.onAdImpression()
                val s = owner as RewardedInterstitialSlot
                s.adListener.onAdImpression()
            }

            4 -> {
                val c = owner as PremiumInterstitialAd
                c.c?.reportAdImpression()
            }

            else -> super.onAdImpression()
        }
    }

}
