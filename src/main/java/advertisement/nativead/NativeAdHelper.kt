/*
 * Keeps app-wide native ad state in one singleton. For each screen slot it holds a cached NativeAd
 * and a loading flag. Loaders request ads through the Google Mobile Ads AdLoader, and one method
 * renders a loaded ad into a screen's container. Each loader sends a request only when its slot is
 * empty and not already loading, so a slot holds at most one ad or one pending request. A slot's
 * ad must have arrived before populateNativeAdView can show it; given null, that method hides the
 * screen's container instead. The fields are plain mutable properties, written by the SDK's load
 * callbacks and read later by the screens.
 */
package advertisement.nativead

import android.content.Context
import android.graphics.Color
import android.util.Log
import com.gardevex.qrscannerlite.advertisement.ExitAdListener
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ads.NativeAdCallback
import app.analytics.AnalyticsLogger
import config.AdConfig
import gd.hilt.ComponentContextWrapper
import app.revenue.MyOnPaidEventListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.card.MaterialCardView
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.advertisement.FeatureOneAdListener
import com.gardevex.qrscannerlite.advertisement.FeatureThreeAdListener
import com.gardevex.qrscannerlite.advertisement.FeatureTwoAdListener
import com.gardevex.qrscannerlite.advertisement.FullScreenAdListener
import com.gardevex.qrscannerlite.advertisement.LanguageAdListener

/**
 * As a Kotlin object this has one instance per process, so every screen shares these fields. An ad
 * stored here stays until something sets its field back to null.
 */
object NativeAdHelper {

    /**
     * Cached ads, one per slot, where null means nothing is ready to show. The loaders below
     * refuse to request while the matching field is non-null.
     */
    var languageNativeAd: NativeAd? = null
    var fullScreenNativeAd: NativeAd? = null
    var featureOneNativeAd: NativeAd? = null
    var featureTwoNativeAd: NativeAd? = null
    var featureThreeNativeAd: NativeAd? = null
    var genericNativeAd: NativeAd? = null
    var scanResultNativeAd: NativeAd? = null
    /** History screen ad loaded ahead of showing (HistoryRefreshCoroutine, TaggedDispatcher2 kind 5). */
    var preloadedAd: NativeAd? = null
    var extraNativeAdH: NativeAd? = null
    var pasteOnImageNativeAd: NativeAd? = null
    var detectedCodeNativeAd: NativeAd? = null
    var extraNativeAdK: NativeAd? = null
    var extraNativeAdL: NativeAd? = null

    /**
     * In-flight flags paired with the ad fields above. Each is set true just before its request is
     * sent, so a second call that arrives before the response only logs.
     */
    var languageLoading = false
    var fullScreenLoading = false
    var featureOneLoading = false
    var featureTwoLoading = false
    var featureThreeLoading = false
    var genericLoading = false
    var scanResultLoading = false
    var extraFlagT = false
    var pasteOnImageLoading = false
    var detectedCodeLoading = false
    var extraFlagW = false
    var extraFlagX = false
    /**
     * Selects the alternate layouts in populateNativeAdView for the next-button range, the
     * multi-language range and the fallback bottom layout. The full-screen and exit layouts ignore
     * it.
     */
    var useAltLayout = false

    /** The exit dialog's native ad, its in-flight flag, and what to run once it has loaded. */
    var exitNativeAd: NativeAd? = null
    var exitLoading = false
    /** The create form's slot. */
    var formsCreateNativeAd: NativeAd? = null
    var formsCreateLoading = false
    var onExitAdLoaded: (() -> Unit)? = null
    var adList: MutableList<NativeAd?> = arrayListOf()
    var adSettings: NativeAdSettings? = null

    fun loadFeatureOneNativeAd(
        context: ComponentContextWrapper,
        adUnitId: String,
        screenName: String
    ) {
        // Guard: a cached ad or a pending request means this call only logs. Nothing in this
        // method clears featureOneLoading or fills featureOneNativeAd, so while either stays set,
        // every later call does nothing but log.
        if (featureOneNativeAd == null && !featureOneLoading) {
            Log.i(
                "admob_native_ad",
                "NativeAd: Loading feature_one Native Ad with ID: $adUnitId"
            )
            // Set before the request goes out, so a repeat call made while the SDK is still
            // working is refused by the guard above.
            featureOneLoading = true
            // The builder routes a loaded ad to NativeAdCallback(19) and load events to
            // FeatureOneAdListener, and places the AdChoices icon at the top right.
            val adBuilder = AdLoader.Builder(
                context, adUnitId
            )
                .forNativeAd(NativeAdCallback(19))
                .withAdListener(FeatureOneAdListener(screenName))
                .withNativeAdOptions(
                    NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                        .build()
                )
            val adLoader = adBuilder.build()
            val nativeAdRequest: AdRequest = AdRequest.Builder().build()
            // loadAd returns at once; the result arrives later through the callback and listener
            // passed to the builder.
            adLoader.loadAd(nativeAdRequest)

        } else {
            Log.i(
                "admob_native_ad",
                "NativeAd: feature_one Native ad is already loaded or loading"
            )
        }
    }
    fun loadFeatureThreeNativeAd(
        context: ComponentContextWrapper,
        adUnitId: String,
        screenName: String
    ) {
        // Same pattern as loadFeatureOneNativeAd, for featureThreeNativeAd and
        // featureThreeLoading, with NativeAdCallback(14) and FeatureThreeAdListener.
        if (featureThreeNativeAd == null && !featureThreeLoading) {
            Log.i(
                "admob_native_ad",
                "NativeAd: Loading feature_three Native Ad with ID: $adUnitId"
            )
            featureThreeLoading = true
            val adBuilder = AdLoader.Builder(
                context, adUnitId
            )
                .forNativeAd(NativeAdCallback(14))
                .withAdListener(FeatureThreeAdListener(screenName))
                .withNativeAdOptions(
                    NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                        .build()
                )
            val adLoader = adBuilder.build()
            val nativeAdRequest: AdRequest = AdRequest.Builder().build()
            adLoader.loadAd(nativeAdRequest)

        } else {
            Log.i(
                "admob_native_ad",
                "NativeAd: feature_three Native ad is already loaded or loading"
            )
        }
    }
    fun loadFeatureTwoNativeAd(
        context: ComponentContextWrapper,
        adUnitId: String,
        screenName: String
    ) {
        // Same pattern for featureTwoNativeAd and featureTwoLoading, with NativeAdCallback(18) and
        // FeatureTwoAdListener.
        if (featureTwoNativeAd == null && !featureTwoLoading) {
            Log.i(
                "admob_native_ad",
                "NativeAd: Loading feature_two Native Ad with ID: $adUnitId"
            )
            featureTwoLoading = true
            val adBuilder = AdLoader.Builder(
                context, adUnitId
            )
                .forNativeAd(NativeAdCallback(18))
                .withAdListener(FeatureTwoAdListener(screenName))
                .withNativeAdOptions(
                    NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                        .build()
                )
            val adLoader = adBuilder.build()
            val nativeAdRequest: AdRequest = AdRequest.Builder().build()
            adLoader.loadAd(nativeAdRequest)

        } else {
            Log.i(
                "admob_native_ad",
                "NativeAd: feature_two Native ad is already loaded or loading"
            )
        }
    }


    fun loadFullScreenNativeAd(
        context: ComponentContextWrapper,
        adUnitId: String,
        screenName: String
    ) {
        // Same pattern for fullScreenNativeAd and fullScreenLoading, with NativeAdCallback(21) and
        // FullScreenAdListener.
        if (fullScreenNativeAd == null && !fullScreenLoading) {
            Log.i(
                "admob_native_ad",
                "NativeAd: Loading fullscreen Native Ad with ID: $adUnitId"
            )
            fullScreenLoading = true
            val adBuilder = AdLoader.Builder(
                context, adUnitId
            )
                .forNativeAd(NativeAdCallback(21))
                .withAdListener(FullScreenAdListener(screenName))
                .withNativeAdOptions(
                    NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                        .build()
                )
            val adLoader = adBuilder.build()
            val nativeAdRequest: AdRequest = AdRequest.Builder().build()
            adLoader.loadAd(nativeAdRequest)

        } else {
            Log.i(
                "admob_native_ad",
                "NativeAd: fullscreen Native ad is already loaded or loading"
            )
        }
    }

    fun loadLanguageNativeAd(
        context: ComponentContextWrapper,
        adUnitId: String,
        screenName: String
    ) {
        // Shares languageNativeAd and languageLoading with loadLanguageAd, so a request from
        // either method blocks the other until the slot is cleared.
        if (languageNativeAd == null && !languageLoading) {
            Log.i(
                "admob_native_ad",
                "NativeAd: Loading Language Native Ad with ID: $adUnitId"
            )
            languageLoading = true
            val adBuilder = AdLoader.Builder(
                context, adUnitId
            )
                .forNativeAd(NativeAdCallback(15))
                .withAdListener(LanguageAdListener(screenName))
                .withNativeAdOptions(
                    NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                        .build()
                )
            val adLoader = adBuilder.build()
            val nativeAdRequest: AdRequest = AdRequest.Builder().build()
            adLoader.loadAd(nativeAdRequest)

        } else {
            Log.i(
                "admob_native_ad",
                "NativeAd: Language Native ad is already loaded or loading"
            )
        }
    }


    fun loadExitAd(
        context: Context,
        adUnitId: String,
        screenName: String
    ) {
        // One cached ad or one pending request, like the other slots.
        if (exitNativeAd == null && !exitLoading) {
            Log.i("admob_native_ad", "NativeAd: Loading Exit Native Ad with ID: $adUnitId")
            exitLoading = true
            // Unlike the feature loaders, success is handled inline. The flag is cleared, the ad
            // is stored, then onExitAdLoaded runs, so a waiting dialog already finds exitNativeAd
            // set when it is called.
            val adBuilder = AdLoader.Builder(context, adUnitId)
                .forNativeAd { ad ->
                    exitLoading = false
                    exitNativeAd = ad
                    // The callback is not cleared after it runs, so it fires again on the next
                    // successful exit load unless a caller resets it.
                    onExitAdLoaded?.invoke()
                }
                .withAdListener(ExitAdListener())
                .withNativeAdOptions(
                    NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                        .build()
                )
            // Only the success path above clears exitLoading; load failures go to ExitAdListener,
            // and this method does not touch the flag on that path.
            adBuilder.build().loadAd(AdRequest.Builder().build())
        } else {
            Log.i("admob_native_ad", "NativeAd: Exit Native ad is already loaded or loading")
        }
    }

    /** The code preview screen's slot: one cached ad or one pending request. */
    var previewNativeAd: NativeAd? = null
    var previewLoading = false
    /** Told when the preview ad request fails, so the screen can hide the slot. */
    var previewAdCallback: (() -> Unit)? = null

    fun loadPreview(context: Context, adUnitId: String, screenName: String) {
        if (previewNativeAd == null && !previewLoading) {
            Log.i("admob_native_ad", "NativeAd: Loading Preview Native Ad with ID: $adUnitId")
            previewLoading = true
            // Success stores the ad but notifies no one, so the screen reads previewNativeAd when
            // it is ready to show. Only failure invokes previewAdCallback.
            AdLoader.Builder(context, adUnitId)
                .forNativeAd { ad ->
                    previewLoading = false
                    previewNativeAd = ad
                }
                .withAdListener(object : com.google.android.gms.ads.AdListener() {
                    override fun onAdFailedToLoad(error: com.google.android.gms.ads.LoadAdError) {
                        // Clearing both fields on failure reopens the guard, so the next
                        // loadPreview call sends a fresh request.
                        previewLoading = false
                        previewNativeAd = null
                        Log.i("admob_native_ad", "NativeAd: Preview native ad failed on $screenName: ${error.message}")
                        previewAdCallback?.invoke()
                    }
                })
                .withNativeAdOptions(
                    NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                        .build()
                )
                .build().loadAd(AdRequest.Builder().build())
        } else {
            Log.i("admob_native_ad", "NativeAd: Preview Native ad is already loaded or loading")
        }
    }

    /** Told when the language settings screen's native ad loads or fails. */
    interface NativeAdListener {
        /**
         * Called after languageNativeAd and languageLoading have been reset, so a new
         * loadLanguageAd call can retry at once.
         */
        fun onAdFailedToLoad()
        /**
         * Called after languageNativeAd has been set to the same ad.
         */
        fun onAdLoaded(ad: NativeAd)
    }

    /**
     * A single listener slot: assigning it replaces any earlier screen's listener, and the
     * reference stays held until it is reassigned or set to null.
     */
    var listener: NativeAdListener? = null

    /** Loads the language settings screen's native ad into [languageNativeAd] and tells [listener]. */
    fun loadLanguageAd(context: Context, adUnitId: String, screenName: String) {
        if (languageNativeAd == null && !languageLoading) {
            Log.i("admob_native_ad", "NativeAd: Loading language Native Ad with ID: $adUnitId")
            languageLoading = true
            // The ad is stored before the listener is told, so the listener can read either
            // languageNativeAd or its argument.
            AdLoader.Builder(context, adUnitId)
                .forNativeAd { ad ->
                    languageLoading = false
                    languageNativeAd = ad
                    listener?.onAdLoaded(ad)
                }
                .withAdListener(object : com.google.android.gms.ads.AdListener() {
                    override fun onAdFailedToLoad(error: com.google.android.gms.ads.LoadAdError) {
                        languageLoading = false
                        languageNativeAd = null
                        Log.i("admob_native_ad", "NativeAd: language native ad failed on $screenName: ${error.message}")
                        listener?.onAdFailedToLoad()
                    }
                })
                .withNativeAdOptions(
                    NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                        .build()
                )
                .build().loadAd(AdRequest.Builder().build())
        } else {
            Log.i("admob_native_ad", "NativeAd: language Native ad is already loaded or loading")
        }
    }

    /**
     * Renders ad into adMobNativeContainer, choosing a layout by uniqueId and binding headline,
     * body, call to action, icon and media. nativeContainer is searched for the badge and card
     * views, and it is hidden when ad is null.
     */
    fun populateNativeAdView(
        ad: NativeAd?,
        context: Context,
        nativeContainer: ConstraintLayout,
        adMobNativeContainer: FrameLayout,
        uniqueId: Int,
        screenName: String
    ) {
        ad?.apply {

            // A new paid-event listener is attached on every call, so rendering the same ad again
            // replaces the earlier listener.
            setOnPaidEventListener(MyOnPaidEventListener(9, ad, context))

            Log.i("admob_native_ad", "NativeAd : Impression Native Ad $screenName")

            // The event name is built from screenName; for example, "scan" gives
            // "scan_nativeAd_shown". It is logged on every render, not once per ad.
            AnalyticsLogger.logEvent("${screenName}_nativeAd_shown")

            val adBadge = nativeContainer.findViewById<TextView>(R.id.tvAdType)
            val adBackground = nativeContainer.findViewById<MaterialCardView>(R.id.adBackground)

            // The card stroke follows AdConfig.adStrokeEnabled: theme black when enabled, fully
            // transparent otherwise. A container without adBackground skips both branches.
            if (adBackground != null && AdConfig.adStrokeEnabled) {
                adBackground.strokeColor = ContextCompat.getColor(context, R.color.theme_black)
            } else if (adBackground != null) {
                adBackground.strokeColor = Color.parseColor("#00000000")

            }

            // The ad-type badge in the screen container is hidden on every render.
            adBadge?.visibility = View.GONE


            // The layout is chosen by uniqueId range, with lower bounds inclusive: 60–110 next
            // button, 111–150 multi-language, 151–179 full screen, 451–500 exit, and anything else
            // the bottom-button layout. For example, 120 inflates l_multi_lang (l_multi_lang_alt
            // when useAltLayout is set), while 180 or 300 falls through to l_btn_bottom or its
            // alt. Each layout's root must be a NativeAdView, or the cast throws
            // ClassCastException.
            val adView =
                if (uniqueId in 60 until 111) {
                    if (useAltLayout) {
                        Log.i(
                            "check_native_ad",
                            "populateUnifiedNativeAdView:7a "
                        )
                        LayoutInflater.from(context).inflate(
                            R.layout.l_next_btn_alt, null
                        ) as NativeAdView
                    } else {
                        Log.i(
                            "check_native_ad",
                            "populateUnifiedNativeAdView:7b "
                        )
                        LayoutInflater.from(context)
                            .inflate(R.layout.l_next_btn, null) as NativeAdView
                    }
                } else if (111 <= uniqueId && uniqueId < 151) {
                    if (useAltLayout) {
                        LayoutInflater.from(context)
                            .inflate(R.layout.l_multi_lang_alt, null) as NativeAdView
                    } else {
                        LayoutInflater.from(context)
                            .inflate(R.layout.l_multi_lang, null) as NativeAdView
                    }
                } else if (151 <= uniqueId && uniqueId < 180) {
                    LayoutInflater.from(context)
                        .inflate(R.layout.l_full_screen, null) as NativeAdView
                } else if (451 <= uniqueId && uniqueId < 501) {
                    LayoutInflater.from(context)
                        .inflate(R.layout.l_exit_native, null) as NativeAdView
                } else if (useAltLayout) {
                    Log.i(
                        "check_native_ad",
                        "populateUnifiedNativeAdView:5b "
                    )
                    LayoutInflater.from(context).inflate(
                        R.layout.l_btn_bottom_alt, null
                    ) as NativeAdView
                } else {
                    Log.i(
                        "check_native_ad",
                        "populateUnifiedNativeAdView:5c "
                    )
                    LayoutInflater.from(context)
                        .inflate(R.layout.l_btn_bottom, null) as NativeAdView
                }


            adMobNativeContainer.visibility = View.VISIBLE
            // Old children are removed first, so repeated calls for the same container replace the
            // shown ad instead of stacking views.
            adMobNativeContainer.removeAllViews()
            adMobNativeContainer.addView(adView)


            val mediaView = adView.findViewById<View>(R.id.media_view)
            // The media view is registered only when the layout contains media_view, and that view
            // must be a MediaView for the cast to succeed.
            if (mediaView != null) {
                adView.mediaView = mediaView as MediaView
            }

            // Styling is best effort: any exception inside this block is swallowed, so asset
            // binding below still runs and the ad is still shown.
            try {

                adView.findViewById<ImageFilterView>(R.id.ivCTA)?.let {
                    try {
                        // Quote marks and surrounding spaces are stripped before parsing, so a
                        // configured value written as a quoted hex string parses as the bare hex
                        // string. An unparseable value leaves the layout's own background.
                        val colorLeft = AdConfig.ctaButtonColor.replace("\"", "").trim()
                        it.setBackgroundColor(Color.parseColor(colorLeft))
                        Log.d("NativeAd", "CTA button color applied: $colorLeft")
                    } catch (e: IllegalArgumentException) {
                        // keep the layout's default color
                    } catch (e: Exception) {
                    }
                }

                // Same treatment for the smaller CTA image, using AdConfig.smallCtaColor.
                adView.findViewById<ImageFilterView>(R.id.ivCtaSmall)?.let {
                    try {
                        val colorSmall = AdConfig.smallCtaColor.replace("\"", "").trim()
                        it.setBackgroundColor(Color.parseColor(colorSmall))
                        Log.d("NativeAd", "CTA button color applied: $colorSmall")
                    } catch (e: IllegalArgumentException) {
                        // keep the layout's default color
                    } catch (e: Exception) {
                    }
                }

                try {
                    // This value is parsed without stripping, unlike the CTA colors. If parsing
                    // throws, the catch below is reached before the text colors are set, so
                    // headline and body keep the layout's colors.
                    val adColor = AdConfig.nativeAdBackgroundColor

                    adView.findViewById<ConstraintLayout>(R.id.clPrimaryLayout)?.setBackgroundColor(Color.parseColor(adColor))
                    adView.findViewById<ConstraintLayout>(R.id.clSecondaryLayout)?.setBackgroundColor(Color.parseColor(adColor))
                    adView.findViewById<ConstraintLayout>(R.id.clTernaryLayout)?.setBackgroundColor(Color.parseColor(adColor))
                    // These two lookups are not null-checked. A layout without tvAdHeadline or
                    // tvAdBody throws NullPointerException here, which escapes the inner catch and
                    // is swallowed by the outer one.
                    adView.findViewById<TextView>(R.id.tvAdHeadline).setTextColor(Color.BLACK)
                    adView.findViewById<TextView>(R.id.tvAdBody).setTextColor(Color.BLACK)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                // styling failures are ignored
            }


            // Set other ad assets.
            adView.headlineView = adView.findViewById<TextView>(R.id.tvAdHeadline)
            adView.bodyView = adView.findViewById<TextView>(R.id.tvAdBody)
            adView.callToActionView = adView.findViewById<TextView>(R.id.tvRemoveAds)
            // Each lookup yields null when the chosen layout lacks that id, and the null checks
            // below then skip that asset.
            adView.iconView = adView.findViewById<ImageView>(R.id.ivAdIcon)


            // Headline, body and call to action become INVISIBLE when the ad lacks them, keeping
            // their space, whereas the icon uses GONE and collapses. Selecting the headline lets a
            // marquee-ellipsized TextView scroll.
            if (adView.headlineView != null) {
                if (ad.headline != null) {
                    (adView.headlineView as TextView).visibility = View.VISIBLE
                    (adView.headlineView as TextView).text = ad.headline
                    (adView.headlineView as TextView).isSelected = true
                } else {
                    (adView.headlineView as TextView).visibility = View.INVISIBLE
                }
            }


            if (adView.bodyView != null) {
                if (ad.body == null) {
                    adView.bodyView?.visibility = View.INVISIBLE
                } else {
                    adView.bodyView?.visibility = View.VISIBLE
                    (adView.bodyView as TextView).text = ad.body
                }
            }

            if (adView.callToActionView != null) {
                if (ad.callToAction == null) {
                    adView.callToActionView?.visibility = View.INVISIBLE
                } else {
                    adView.callToActionView?.visibility = View.VISIBLE
                    (adView.callToActionView as TextView).text = ad.callToAction

                    adView.callToActionView?.visibility = View.VISIBLE
                    (adView.callToActionView as TextView).text = ad.callToAction

                    // The CTA image behind the button text is made visible only when the ad has a
                    // call to action. If the ad has none, the image keeps whatever visibility the
                    // layout gives it.
                    val cta = adView.findViewById<ImageFilterView>(R.id.ivCTA)
                    cta?.visibility = View.VISIBLE

                }

            }

            if (adView.iconView != null) {
                if (ad.icon == null) {
                    adView.iconView?.visibility = View.GONE
                } else {
                    (adView.iconView as ImageView).setImageDrawable(ad.icon?.drawable)
                    (adView.iconView as ImageView).setVisibility(View.VISIBLE)
                }
            }

            // Price and store text are copied when present, but both views end up GONE in either
            // branch.
            if (adView.priceView != null) {
                if (ad.price == null) {
                    adView.priceView?.visibility = View.GONE
                } else {
                    adView.priceView?.visibility = View.GONE
                    (adView.priceView as TextView).text = ad.price
                }
            }

            if (adView.storeView != null) {
                if (ad.store == null) {
                    adView.storeView?.visibility = View.GONE
                } else {
                    adView.storeView?.visibility = View.GONE
                    (adView.storeView as TextView).text = ad.store
                }
            }

            // Rating and advertiser work the same way: their values are filled in when present,
            // then the views are hidden either way.
            if (adView.starRatingView != null) {
                if (ad.starRating != null)
                    (adView.starRatingView as RatingBar).rating = ad.starRating!!.toFloat()
                adView.starRatingView?.visibility = View.GONE
            }

            if (adView.advertiserView != null) {
                if (ad.advertiser != null) {
                    (adView.advertiserView as TextView).text = ad.advertiser
                }
                adView.advertiserView?.visibility = View.GONE
            }

            // This method tells the Google Mobile Ads SDK that you have finished populating your
            // native ad view with this native ad. You need to call this method after
            // all assets have been populated.
            adView.setNativeAd(this)

        } ?: run {
            // Reached only when ad is null: the whole screen container is hidden, while
            // adMobNativeContainer keeps whatever it last held.
            nativeContainer.visibility = View.GONE
        }
    }
}
