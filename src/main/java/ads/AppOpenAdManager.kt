package ads

import android.app.Application
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/** Loads the app-open ad when the application starts online; premium users get none. */
class AppOpenAdManager(private val application: Application) {
    var appOpenAd: AppOpenAd? = null
    var isLoadingAd = false
    var lastDismissTime = 0L

    init {
        fetchAd()
    }

    fun fetchAd() {
        if (isLoadingAd || appOpenAd != null || AdState.isPremium) return
        isLoadingAd = true
        AppOpenAd.load(application, AD_UNIT, AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                    isLoadingAd = false
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    isLoadingAd = false
                }
            })
    }

    companion object {
        const val AD_UNIT = "app_open"

        @Volatile
        var isShowingAd = false
    }
}
