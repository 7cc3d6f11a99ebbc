/*
 * Routes a single Function1 callback to one of ten bodies chosen by the selector, and each body
 * reads its own expected types out of primary, secondary and the argument. The bodies copy
 * remote-config values into the shared AdConfig2 fields, insert a QR history row over an SQLite
 * connection, swap a bitmap, react to ad-show events, show or hide the language-screen native ad,
 * and build or restore navigation state. AdConfig2 and NativeAdHelper act as process-wide state:
 * selector 0 writes the flags that selectors 4 and 7 later read, and selectors 4 and 7 either
 * reuse the cached language native ad or register a callback and start a load. Each body casts
 * without checking, so a caller must pair each selector with the matching captured types.
 */
package app.callbacks

import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.util.Log
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.content.AdConfig2
import app.dispatch.EmailRow
import app.dispatch.MultiRoleHandler as LanguageAdCallback
import app.dispatch.OnboardAdCallback
import app.dispatch.TaggedDispatcher2 as LanguageAdSettings
import app.functions.AdCallback
import gd.hilt.ComponentContextWrapper
import app.history.adapter.QrHistoryInsertAdapter
import app.history.db.HistoryRepository as HistoryDaoImpl
import app.imaging.BitmapReceiver
import androidx.navigation.AnimBuilder as AnimSpec
import androidx.navigation.NavController as NavigationController
import androidx.navigation.NavDestination as Destination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph as DestinationGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions as NavOptionsHolder
import androidx.navigation.NavOptionsBuilder as OptionsBuilder
import androidx.navigation.PopUpToBuilder as PopUpToOptions
import androidx.navigation.fragment.NavHostFragment
import app.navigation.graph.BackStackEntryState
import app.navigation.graph.NavigatorRef
import app.remoteconfig.RemoteConfigClient
import androidx.sqlite.SQLiteConnection as SqliteConnection
import app.tasks.RemoteConfigContinuation
import app.ui.binding.FragmentListBinding
import ads.AdState
import advertisement.nativead.NativeAdHelper
import com.bumptech.glide.d_2
import com.google.android.gms.tasks.Tasks
import databinding.NativeAdContainerBinding as n_2
import databinding.PreviewQrFragmentBinding as EventRow
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment
import com.gardevex.qrscannerlite.ui.fragments.LanguagesFragment
import com.gardevex.qrscannerlite.ui.fragments.PreviewQRFragment
import com.gardevex.qrscannerlite.ui.fragments.languages.language.onboard.OnboardLanguage

// Shared callback: the selector picks which body runs, primary and secondary are its captured values.
class CallbackDispatcher(
    @JvmField val selector: Int,
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?
) : Function1<Any?, Any?> {
    /**
     * Returns Unit for most selectors, the row id as a Long for selector 1, and a back-stack entry
     * or null for any selector outside 0 to 8. The casts on primary, secondary and p1 are only
     * checked at run time, so a selector paired with values of other types fails with
     * ClassCastException at the first cast it reaches.
     */
    override fun invoke(p1: Any?): Any? {
        when (selector) {
        0 -> {
        // Logs splashInterstitial as it stood before this refresh. The matching log at the end of
        // the block shows the value just read, so the two lines together show whether the remote
        // value changed it.
        Log.d("remoteSuccess", "remoteConfig: is start ${AdConfig2.splashInterstitial}")
        val remoteConfig = primary as RemoteConfigClient
        // The number read for bannerType goes through toInt before it is stored, so the AdConfig2
        // field holds an Int. The numeric keys further down follow the same pattern.
        AdConfig2.bannerType = remoteConfig.getNumber("bannerType").toInt()
        Log.d("RemoteConfig", "Banner mode: ${AdConfig2.bannerType}")
        remoteConfig.getBoolean("onboarding_language_cta_top")
        AdConfig2.languageCtaTop = remoteConfig.getBoolean("language_cta_top")
        // The same key is read once to store it and again for the debug log below, so the logged
        // number is a second read of the client, not the stored field.
        AdConfig2.interstitialCappingConstant = remoteConfig.getNumber("interstitial_capping_constant").toInt()
        AdConfig2.appOpenAdTime = remoteConfig.getNumber("app_open_ad_time").toInt()
        Log.d(
            "inter_ad_debug",
            "inter_ad_debug:interstitial_capping_constant===${remoteConfig.getNumber("interstitial_capping_constant").toInt()} "
        )
        AdConfig2.innerInterStrategy = remoteConfig.getNumber("Inner_Inter_strategy").toInt()
        Log.d("inter_ad_debug", "remoteConfig:${AdConfig2.innerInterStrategy} ")
        AdConfig2.premiumCross = remoteConfig.getNumber("premium_cross").toInt()
        AdConfig2.premiumScreenLayout = remoteConfig.getNumber("premium_screen_layout").toInt()
        remoteConfig.getBoolean("show_on_boarding_native")
        AdConfig2.showOnLanguageNative = remoteConfig.getBoolean("show_on_language_native")
        remoteConfig.getBoolean("on_boarding_media_show")
        AdConfig2.onLanguageMediaShow = remoteConfig.getBoolean("on_language_media_show")
        remoteConfig.getBoolean("on_boarding_cta_top")
        AdConfig2.showDetectedCodesNative = remoteConfig.getBoolean("show_detected_codes_native")
        remoteConfig.getBoolean("detected_codes_native_cta_top")
        remoteConfig.getBoolean("show_edit_qr_native")
        remoteConfig.getBoolean("edit_qr_native_cta_top")
        AdConfig2.showFormCreateNative = remoteConfig.getBoolean("show_form_create_native")
        AdConfig2.formCreateNativeCtaTop = remoteConfig.getBoolean("form_create_native_cta_top")
        AdConfig2.showPasteImageNative = remoteConfig.getBoolean("show_paste_image_native")
        remoteConfig.getBoolean("paste_image_native_cta_top")
        AdConfig2.showPreviewNative = remoteConfig.getBoolean("show_preview_native")
        remoteConfig.getBoolean("preview_native_cta_top")
        AdConfig2.showScanResultNative = remoteConfig.getBoolean("show_scan_result_native")
        remoteConfig.getBoolean("scan_result_native_cta_top")
        remoteConfig.getBoolean("show_camera_native")
        remoteConfig.getBoolean("camera_native_cta_top")
        AdConfig2.showHistoryNative = remoteConfig.getBoolean("show_history_native")
        AdConfig2.historyNativeCtaTop = remoteConfig.getBoolean("history_native_cta_top")
        remoteConfig.getBoolean("show_create_naive")
        remoteConfig.getBoolean("create_native_cta_top")
        AdConfig2.showCollapsibleBanner = remoteConfig.getBoolean("show_collaipsable_banner")
        Log.d("checkBannerId", "banner id in remote config: ${AdConfig2.showCollapsibleBanner}")
        remoteConfig.getBoolean("show_rect_banner")
        AdConfig2.showIntroSkipButton = remoteConfig.getBoolean("show_intro_skip_button")
        remoteConfig.getBoolean("show_interstitial_ad")
        AdConfig2.splashInterstitial = remoteConfig.getBoolean("splash_interstitial")
        AdConfig2.showFullIntroOnboard = remoteConfig.getBoolean("show_full_intro_onboard")
        AdConfig2.nativeBorder = remoteConfig.getBoolean("native_border")
        AdConfig2.showOnboardLanguage = remoteConfig.getBoolean("show_onboard_language")
        Log.d("language_key", "remoteConfig: ${AdConfig2.showOnboardLanguage}")
        AdConfig2.exitInterstitial = remoteConfig.getBoolean("exit_interstitial")
        AdConfig2.fullNative = remoteConfig.getBoolean("full_native")
        // obLanguageNative is the value that selectors 4 and 7 switch on: 0 hides the language ad
        // up front, 1 and 2 pick the two ad layouts, and any other value hides the ad.
        AdConfig2.obFeature1 = remoteConfig.getNumber("ob_feature_1").toInt()
        AdConfig2.obFeature2 = remoteConfig.getNumber("ob_feature_2").toInt()
        AdConfig2.obFeature3 = remoteConfig.getNumber("ob_feature_3").toInt()
        AdConfig2.obLanguageNative = remoteConfig.getNumber("ob_language_native").toInt()
        Log.d("remote value of cta", "onViewCreated:before " + AdConfig2.ctaColor)
        // The three colour settings are stored as the raw strings the client returns, with no
        // format check here. The log just before this line shows the old ctaColor, and the log
        // after it shows the new one.
        AdConfig2.ctaColor = remoteConfig.getString("cta_color")
        AdConfig2.fullCtaColor = remoteConfig.getString("full_cta_color")
        AdConfig2.adBackgroundColor = remoteConfig.getString("ad_background_color")
        Log.d(
            "remote value of cta",
            "onViewCreated:after " + AdConfig2.ctaColor
        )
        AdConfig2.position = remoteConfig.getString("position")
        Log.d("remoteSuccess", "remoteConfig: end ${AdConfig2.splashInterstitial}")
        // fetchTask and initTask are joined with Tasks.whenAllComplete, which completes once both
        // have finished, whether they succeeded or failed. The continuation then receives the
        // client and both tasks, and it runs on the client's executor.
        val fetchResult = remoteConfig.fetchTask.load()
        val initResult = remoteConfig.initTask.load()
        val task3 = Tasks.whenAllComplete(fetchResult, initResult)
        val continuation = RemoteConfigContinuation(10, remoteConfig, fetchResult, initResult)
        // The continuation is attached but not awaited. The AdConfig2 values above come from what
        // the client already holds, and secondary is called with true straight away, before task3
        // has finished.
        task3.continueWithTask(remoteConfig.executor, continuation)
        (secondary as Function1<Any?, Any?>).invoke(true)
        return Unit
        }
        1 -> {
        // All three statements below run on this one connection, in this order. That matters
        // because changes() and last_insert_rowid() report on the most recent statement executed
        // on the same connection.
        val connection = p1 as SqliteConnection
        val insertAdapter = (primary as HistoryDaoImpl).insertAdapter
        // A null model skips every statement, and the method then returns -1.
        val questionHistoryModel1 = secondary as QRCodeHistoryModel?
        var rowId = -1L
        if (questionHistoryModel1 != null) {
            // INSERT OR REPLACE writes all eleven columns. If a row with the same id already
            // exists, it is replaced instead of raising a constraint failure. Each prepared
            // statement is closed by use, even if step throws.
            connection.prepare("INSERT OR REPLACE INTO `qrHistory` (`id`,`type`,`value`,`note`,`tag`,`time`,`isFav`,`color`,`logo`,`background`,`image_path`) VALUES (?,?,?,?,?,?,?,?,?,?,?)").use { statement ->
                QrHistoryInsertAdapter.bind(statement, questionHistoryModel1)
                statement.step()
            }
            // changes() gives the number of rows the insert just modified. A result of 0 means
            // nothing was written, and the row id is then never read.
            val changes = connection.prepare("SELECT changes()").use { statement ->
                statement.step()
                statement.getLong(0)
            }
            // Example: a new history entry makes changes() return 1, so last_insert_rowid() is
            // read, say 57, and 57 is returned. If the count were 0, the result would stay -1.
            if (changes.toInt() != 0) {
                rowId = connection.prepare("SELECT last_insert_rowid()").use { statement ->
                    statement.step()
                    statement.getLong(0)
                }
            }
        }
        // The Long row id, or -1, comes back boxed as Any?, so callers must cast it back to Long.
        return rowId
        }
        2 -> {
        // Only the first element of p1 is used. An empty list leaves the primary bitmap unrecycled
        // and the receiver uncalled.
        val list = p1 as List<*>
        // The primary bitmap is recycled before the receiver gets list[0], so the receiver must
        // not read or draw that bitmap. list[0] is passed on as it is, with no type check here.
        if (list.size > 0) {
            (primary as Bitmap).recycle()
            (secondary as BitmapReceiver).invoke(list[0])
        }
        return Unit
        }
        3 -> {
        // p1 is an ad-show event name. Only the three strings below are handled, and any other
        // name falls through with no effect.
        val callBack = p1 as String
        // The activity from secondary is used only as the context for the toasts.
        val activity = secondary as FragmentActivity
        when (callBack) {
            "on_dismissed" -> {
            (primary as EditQrFragment).dialog?.dismiss()
            }
            "on_failed_to_show" -> {
            // Toast duration 0 is Toast.LENGTH_SHORT. This branch and network_error show the same
            // message, and network_error also writes a log line first.
            Toast.makeText(
                activity,
                "Something wrong, please check your internet connection Try again",
                0
            ).show()
            }
            "network_error" -> {
            Log.i("rewardedCheck", "showInterAd: NETWORK ERROR")
            Toast.makeText(
                activity,
                "Something wrong, please check your internet connection Try again",
                0
            )
                .show()
            }
        }
        return Unit
        }
        4 -> {
        // Runs only when p1 is true. A false argument leaves the panel in whatever state it is
        // already in.
        if (p1 as Boolean) {
            // A premium user, or an obLanguageNative of 0, hides the whole left panel without
            // checking the network or the ad cache.
            val suppressed = AdState.isPremium
            val nativeBiding3 = secondary as FragmentListBinding
            if (!suppressed && AdConfig2.obLanguageNative != 0) {
                val languagesFragment1 = primary as LanguagesFragment
                val context2 = languagesFragment1.requireContext()
                // The ad is attempted only when there is an active network whose capabilities
                // include transport 1, 0 or 3. These are the NetworkCapabilities constants for
                // Wi-Fi, cellular and Ethernet. A missing network, missing capabilities or any
                // other transport hides the panel root instead.
                val connectivityManager1 = context2.getSystemService("connectivity") as ConnectivityManager
                val network1 = connectivityManager1.activeNetwork
                if (network1 != null) {
                    val networkCapabilities1 = connectivityManager1.getNetworkCapabilities(network1)
                    if (networkCapabilities1 != null && (networkCapabilities1.hasTransport(1) ||
                            networkCapabilities1.hasTransport(0) || networkCapabilities1.hasTransport(3))
                    ) {
                        val leftPanel = nativeBiding3.leftPanel
                        val nativeType1 = AdConfig2.obLanguageNative
                        val layout7 = leftPanel.root as ConstraintLayout
                        // obLanguageNative picks the layout. Type 1 uses one height dimension and
                        // passes 100 to populateNativeAdView, type 2 uses another dimension and
                        // passes 275, and any other value hides the panel. Example: with
                        // obLanguageNative = 2 and no cached ad, the container gets the second
                        // height and a new load starts.
                        when (nativeType1) {
                            0 -> {
                            layout7.setVisibility(8)
                            }
                            1 -> {
                            val context3 = languagesFragment1.getContext()
                            // If getContext() returns null, nothing in this branch runs and the
                            // panel keeps its current state.
                            if (context3 != null) {
                                // The container height is set before deciding whether to load or
                                // show, so the loading text appears inside a box that is already
                                // at its final size.
                                val layoutParams2 =
                                    (languagesFragment1.binding.leftPanel.parentNativeContainer as ConstraintLayout).layoutParams
                                layoutParams2.height = languagesFragment1.requireContext().getResources()
                                    .getDimensionPixelSize(2131165184)
                                (languagesFragment1.binding.leftPanel.parentNativeContainer as ConstraintLayout).layoutParams =
                                    layoutParams2
                                // NativeAdHelper.languageNativeAd acts as a shared cache. When it
                                // is empty, a callback holding this fragment and its context is
                                // stored in NativeAdHelper.adSettings before the load begins. The
                                // container is then shown, the loading text made visible and the
                                // frame cleared of any earlier ad view.
                                if (NativeAdHelper.languageNativeAd == null) {
                                    // The fragment's context must be a ComponentContextWrapper, or
                                    // this cast throws.
                                    val hostContext = context3 as ComponentContextWrapper
                                    NativeAdHelper.adSettings = LanguageAdSettings(3, languagesFragment1, hostContext)
                                    val layout8 =
                                        languagesFragment1.binding.leftPanel.parentNativeContainer as ConstraintLayout
                                    layout8.setVisibility(0)
                                    (languagesFragment1.binding.leftPanel.loadingAd as TextView).setVisibility(0)
                                    (languagesFragment1.binding.leftPanel.admobNativeContainer as FrameLayout).removeAllViews()
                                    val string3 = languagesFragment1.getString(2132017922)
                                    // The ad unit string comes from a string resource. The
                                    // placement tag ob_language is the same one passed when the ad
                                    // is populated.
                                    NativeAdHelper.loadLanguageNativeAd(hostContext, string3, "ob_language")
                                } else if (languagesFragment1.isVisible()) {
                                    // With an ad already cached and the fragment visible, the ad
                                    // is drawn straight into the container instead of being loaded
                                    // again. In type 1, a cached ad with an invisible fragment is
                                    // left undrawn and nothing is logged.
                                    val layoutParams3 =
                                        (languagesFragment1.binding.leftPanel.parentNativeContainer as ConstraintLayout).layoutParams
                                    layoutParams3.height =
                                        languagesFragment1.requireContext().getResources()
                                            .getDimensionPixelSize(2131165184)
                                    (languagesFragment1.binding.leftPanel.parentNativeContainer as ConstraintLayout).layoutParams =
                                        layoutParams3
                                    val layout9 =
                                        languagesFragment1.binding.leftPanel.parentNativeContainer as ConstraintLayout
                                    layout9.setVisibility(0)
                                    val nativeAd4 = NativeAdHelper.languageNativeAd
                                    val layout10 =
                                        languagesFragment1.binding.leftPanel.parentNativeContainer as ConstraintLayout
                                    val frameLayout4 =
                                        languagesFragment1.binding.leftPanel.admobNativeContainer as FrameLayout
                                    // Arguments in order: the cached ad, the context, the outer
                                    // container, the frame that holds the ad view, the value 100
                                    // for this layout type, and the placement tag.
                                    NativeAdHelper.populateNativeAdView(
                                        nativeAd4,
                                        context3,
                                        layout10,
                                        frameLayout4,
                                        100,
                                        "ob_language"
                                    )
                                    Log.d(
                                        "checkNative",
                                        "onFullScreenNativeAdLoaded: else case in population "
                                    )
                                }
                            }
                            }
                            // Same steps as type 1, but with the second height dimension, the
                            // value 275 and a different callback type stored in adSettings. Here a
                            // cached ad with an invisible fragment only writes a log line.
                            2 -> {
                            val context4 = languagesFragment1.getContext()
                            if (context4 != null) {
                                val layoutParams4 =
                                    (languagesFragment1.binding.leftPanel.parentNativeContainer as ConstraintLayout).layoutParams
                                layoutParams4.height =
                                    languagesFragment1.requireContext().getResources()
                                        .getDimensionPixelSize(2131165399)
                                (languagesFragment1.binding.leftPanel.parentNativeContainer as ConstraintLayout).layoutParams =
                                    layoutParams4
                                if (NativeAdHelper.languageNativeAd == null) {
                                    val hostContext = context4 as ComponentContextWrapper
                                    // Type 2 registers a LanguageAdCallback instead of the
                                    // LanguageAdSettings used by type 1. Both are built with tag
                                    // 3, this fragment and its context.
                                    NativeAdHelper.adSettings = LanguageAdCallback(3, languagesFragment1, hostContext)
                                    val layout11 =
                                        languagesFragment1.binding.leftPanel.parentNativeContainer as ConstraintLayout
                                    layout11.setVisibility(0)
                                    (languagesFragment1.binding.leftPanel.loadingAd as TextView).setVisibility(0)
                                    (languagesFragment1.binding.leftPanel.admobNativeContainer as FrameLayout).removeAllViews()
                                    val string4 = languagesFragment1.getString(2132017922)
                                    NativeAdHelper.loadLanguageNativeAd(hostContext, string4, "ob_language")
                                } else if (languagesFragment1.isVisible()) {
                                    val layoutParams5 =
                                        (languagesFragment1.binding.leftPanel.parentNativeContainer as ConstraintLayout).layoutParams
                                    layoutParams5.height =
                                        languagesFragment1.requireContext().getResources()
                                            .getDimensionPixelSize(2131165399)
                                    (languagesFragment1.binding.leftPanel.parentNativeContainer as ConstraintLayout).layoutParams =
                                        layoutParams5
                                    val layout12 =
                                        languagesFragment1.binding.leftPanel.parentNativeContainer as ConstraintLayout
                                    layout12.setVisibility(0)
                                    val nativeAd6 = NativeAdHelper.languageNativeAd
                                    val layout13 =
                                        languagesFragment1.binding.leftPanel.parentNativeContainer as ConstraintLayout
                                    val frameLayout5 =
                                        languagesFragment1.binding.leftPanel.admobNativeContainer as FrameLayout
                                    // Same argument order as type 1, with 275 in place of 100.
                                    NativeAdHelper.populateNativeAdView(
                                        nativeAd6,
                                        context4,
                                        layout13,
                                        frameLayout5,
                                        275,
                                        "ob_language"
                                    )
                                    Log.d(
                                        "checkNative",
                                        "onFullScreenNativeAdLoaded: else case in population "
                                    )
                                } else {
                                    Log.d(
                                        "checkNative",
                                        "onFullScreenNativeAdLoaded: else case in population not visible "
                                    )
                                }
                            }
                            }
                            else -> {
                            // Any obLanguageNative value other than 0, 1 or 2 hides the panel
                            // root.
                            layout7.setVisibility(8)
                            }
                        }
                    } else {
                        (nativeBiding3.leftPanel.root as ConstraintLayout).setVisibility(8)
                    }
                } else {
                    (nativeBiding3.leftPanel.root as ConstraintLayout).setVisibility(8)
                }
            } else {
                (nativeBiding3.leftPanel.root as ConstraintLayout).setVisibility(8)
            }
        }
        return Unit
        }
        5 -> {
        // A null bitmap makes the fragment reload its QR model. setImageBitmap is still called
        // with that null, which clears the preview image.
        val bitmap3 = p1 as Bitmap?
        if (bitmap3 == null) {
            (primary as PreviewQRFragment).loadQrModel()
        }
        (secondary as EventRow).imagePreview.setImageBitmap(bitmap3)
        return Unit
        }
        6 -> {
        // primary is passed, together with a fixed tag string, to d_2.u before navigating.
        d_2.u(primary as Any, "checkWriteStoragePermissiondebug6")
        // popBackStack with inclusive false pops the entries above that destination id and keeps
        // the destination itself on top. If the destination is not on the back stack, nothing is
        // popped.
        NavHostFragment.findNavController(secondary as PreviewQRFragment).popBackStack(2131362438, false)
        return Unit
        }
        7 -> {
        // Same flow as selector 4, but for OnboardLanguage, whose EmailRow binding holds the ad
        // views. The callbacks it stores are built with tag 7 instead of 3.
        if (p1 as Boolean) {
            val suppressed = AdState.isPremium
            val nativeBiding5 = secondary as EmailRow
            // A premium user, or an obLanguageNative of 0, hides the native ad layout root without
            // checking the network or the ad cache.
            if (!suppressed && AdConfig2.obLanguageNative != 0) {
                val onboardLanguage1 = primary as OnboardLanguage
                val context5 = onboardLanguage1.requireContext()
                // Uses the same connectivity rule as selector 4: an active network with transport
                // 1, 0 or 3. Otherwise the ad layout root is hidden.
                val connectivityManager2 = context5.getSystemService("connectivity") as ConnectivityManager
                val network2 = connectivityManager2.activeNetwork
                if (network2 != null) {
                    val networkCapabilities2 = connectivityManager2.getNetworkCapabilities(network2)
                    if (networkCapabilities2 != null && (networkCapabilities2.hasTransport(1) ||
                            networkCapabilities2.hasTransport(0) || networkCapabilities2.hasTransport(3))
                    ) {
                        // The layout is cast to the native-ad container binding, whose views are used
                        // in the same roles as in leftPanel above.
                        val nativeLayout = nativeBiding5.nativeAdLayout as n_2
                        val nativeType2 = AdConfig2.obLanguageNative
                        val layout17 = nativeLayout.root as ConstraintLayout
                        // Type 1 pairs the first height dimension with 100, type 2 pairs the
                        // second dimension with 275, and any other value hides the layout.
                        when (nativeType2) {
                            0 -> {
                            layout17.setVisibility(8)
                            }
                            1 -> {
                            val context6 = onboardLanguage1.getContext()
                            if (context6 != null) {
                                val layoutParams6 =
                                    ((onboardLanguage1.binding.nativeAdLayout as n_2).parentNativeContainer as ConstraintLayout).layoutParams
                                layoutParams6.height = onboardLanguage1.requireContext().getResources()
                                    .getDimensionPixelSize(2131165184)
                                ((onboardLanguage1.binding.nativeAdLayout as n_2).parentNativeContainer as ConstraintLayout).layoutParams =
                                    layoutParams6
                                // When no language ad is cached, a callback is registered in
                                // adSettings first. Then the container and loading text are shown,
                                // the frame is cleared, and a new load starts.
                                if (NativeAdHelper.languageNativeAd == null) {
                                    val hostContext = context6 as ComponentContextWrapper
                                    // Type 1 here registers an OnboardAdCallback, while type 2
                                    // below registers a LanguageAdSettings. Both are built with
                                    // tag 7, this fragment and its context.
                                    NativeAdHelper.adSettings = OnboardAdCallback(7, onboardLanguage1, hostContext)
                                    val layout18 =
                                        (onboardLanguage1.binding.nativeAdLayout as n_2).parentNativeContainer as ConstraintLayout
                                    layout18.setVisibility(0)
                                    val textView5 =
                                        (onboardLanguage1.binding.nativeAdLayout as n_2).loadingAd as TextView
                                    textView5.setVisibility(0)
                                    val frameLayout6 =
                                        (onboardLanguage1.binding.nativeAdLayout as n_2).admobNativeContainer as FrameLayout
                                    frameLayout6.removeAllViews()
                                    val string5 = onboardLanguage1.getString(2132017922)
                                    NativeAdHelper.loadLanguageNativeAd(hostContext, string5, "ob_language")
                                } else if (onboardLanguage1.isVisible()) {
                                    // A cached ad is reused only while the fragment is visible. In
                                    // type 1, an invisible fragment leaves the ad undrawn without
                                    // a log line.
                                    val layoutParams7 =
                                        ((onboardLanguage1.binding.nativeAdLayout as n_2).parentNativeContainer as ConstraintLayout).layoutParams
                                    layoutParams7.height =
                                        onboardLanguage1.requireContext().getResources()
                                            .getDimensionPixelSize(2131165184)
                                    ((onboardLanguage1.binding.nativeAdLayout as n_2).parentNativeContainer as ConstraintLayout).layoutParams =
                                        layoutParams7
                                    val layout19 =
                                        (onboardLanguage1.binding.nativeAdLayout as n_2).parentNativeContainer as ConstraintLayout
                                    layout19.setVisibility(0)
                                    val nativeAd8 = NativeAdHelper.languageNativeAd
                                    val layout20 =
                                        (onboardLanguage1.binding.nativeAdLayout as n_2).parentNativeContainer as ConstraintLayout
                                    val frameLayout7 =
                                        (onboardLanguage1.binding.nativeAdLayout as n_2).admobNativeContainer as FrameLayout
                                    NativeAdHelper.populateNativeAdView(
                                        nativeAd8,
                                        context6,
                                        layout20,
                                        frameLayout7,
                                        100,
                                        "ob_language"
                                    )
                                    Log.d(
                                        "checkNative",
                                        "onFullScreenNativeAdLoaded: else case in population "
                                    )
                                }
                            }
                            }
                            // Type 2 repeats the type 1 steps with the second height dimension and
                            // 275. A cached ad with an invisible fragment only writes a log line.
                            2 -> {
                            val context7 = onboardLanguage1.getContext()
                            if (context7 != null) {
                                val layoutParams8 =
                                    ((onboardLanguage1.binding.nativeAdLayout as n_2).parentNativeContainer as ConstraintLayout).layoutParams
                                layoutParams8.height = onboardLanguage1.requireContext().getResources()
                                    .getDimensionPixelSize(2131165399)
                                ((onboardLanguage1.binding.nativeAdLayout as n_2).parentNativeContainer as ConstraintLayout).layoutParams =
                                    layoutParams8
                                if (NativeAdHelper.languageNativeAd == null) {
                                    // The fragment's context must be a ComponentContextWrapper, or
                                    // this cast throws.
                                    val hostContext = context7 as ComponentContextWrapper
                                    NativeAdHelper.adSettings = LanguageAdSettings(7, onboardLanguage1, hostContext)
                                    val layout21 =
                                        (onboardLanguage1.binding.nativeAdLayout as n_2).parentNativeContainer as ConstraintLayout
                                    layout21.setVisibility(0)
                                    val textView6 =
                                        (onboardLanguage1.binding.nativeAdLayout as n_2).loadingAd as TextView
                                    textView6.setVisibility(0)
                                    val frameLayout8 =
                                        (onboardLanguage1.binding.nativeAdLayout as n_2).admobNativeContainer as FrameLayout
                                    frameLayout8.removeAllViews()
                                    val string6 = onboardLanguage1.getString(2132017922)
                                    NativeAdHelper.loadLanguageNativeAd(hostContext, string6, "ob_language")
                                } else if (onboardLanguage1.isVisible()) {
                                    val layoutParams9 =
                                        ((onboardLanguage1.binding.nativeAdLayout as n_2).parentNativeContainer as ConstraintLayout).layoutParams
                                    layoutParams9.height =
                                        onboardLanguage1.requireContext().getResources()
                                            .getDimensionPixelSize(2131165399)
                                    ((onboardLanguage1.binding.nativeAdLayout as n_2).parentNativeContainer as ConstraintLayout).layoutParams =
                                        layoutParams9
                                    val layout22 =
                                        (onboardLanguage1.binding.nativeAdLayout as n_2).parentNativeContainer as ConstraintLayout
                                    layout22.setVisibility(0)
                                    val nativeAd10 = NativeAdHelper.languageNativeAd
                                    val layout23 =
                                        (onboardLanguage1.binding.nativeAdLayout as n_2).parentNativeContainer as ConstraintLayout
                                    val frameLayout9 =
                                        (onboardLanguage1.binding.nativeAdLayout as n_2).admobNativeContainer as FrameLayout
                                    NativeAdHelper.populateNativeAdView(
                                        nativeAd10,
                                        context7,
                                        layout23,
                                        frameLayout9,
                                        275,
                                        "ob_language"
                                    )
                                    Log.d(
                                        "checkNative",
                                        "onFullScreenNativeAdLoaded: else case in population "
                                    )
                                } else {
                                    Log.d(
                                        "checkNative",
                                        "onFullScreenNativeAdLoaded: else case in population not visible "
                                    )
                                }
                            }
                            }
                            else -> {
                            // Any obLanguageNative value other than 0, 1 or 2 hides the layout
                            // root.
                            layout17.setVisibility(8)
                            }
                        }
                    } else {
                        ((nativeBiding5.nativeAdLayout as n_2).root as ConstraintLayout).setVisibility(8)
                    }
                } else {
                    ((nativeBiding5.nativeAdLayout as n_2).root as ConstraintLayout).setVisibility(8)
                }
            } else {
                ((nativeBiding5.nativeAdLayout as n_2).root as ConstraintLayout).setVisibility(8)
            }
        }
        return Unit
        }
        8 -> {
        // p1 is the NavOptionsBuilder being configured. This body only adjusts the builder and
        // returns Unit.
        val navOptionsBuilder2 = p1 as OptionsBuilder
        val animLambda = AdCallback(8)
        // enter and exit start at -1, the Navigation value for no animation, and AdCallback(8) may
        // overwrite them. The values after that call are what the builder receives, while popEnter
        // and popExit stay at -1.
        val animSpec = AnimSpec()
        animSpec.enter = -1
        animSpec.exit = -1
        animLambda.invoke(animSpec)
        val enter = animSpec.enter
        navOptionsBuilder2.anim {
            this.enter = enter
            exit = animSpec.exit
            popEnter = -1
            popExit = -1
        }
        // Only a destination that is itself a graph gets popUpTo handling. A plain destination
        // keeps just the animations.
        val destination = primary as Destination
        if (destination is DestinationGraph) {
            // Pop up to the start destination unless the current destination's parent lies in this graph's hierarchy.
            val iterator10 = destination.hierarchy.iterator()
            // hierarchy yields the graph first and then each enclosing parent. Example: the
            // current destination C sits in graph G and primary is G, so the first element equals
            // C's parent and the loop breaks with no popUpTo. If no element equals C's parent, the
            // iterator runs out and popUpTo is set.
            while (true) {
                val hasNext = iterator10.hasNext()
                val controller = secondary as NavigationController
                if (!hasNext) {
                    // findStartDestination follows nested graphs down from the controller's root
                    // graph to the first start destination that is not a graph. AdCallback(9) then
                    // configures the PopUpToBuilder for that id.
                    val startId =
                        controller.graph.findStartDestination().id
                    val popUpToLambda = AdCallback(9)
                    navOptionsBuilder2.popUpTo(startId) { popUpToLambda.invoke(this) }
                    break
                }
                val ancestor = iterator10.next()
                // A null current destination has a null parent, which never equals an element of
                // the hierarchy, so the walk ends in popUpTo.
                val current = controller.currentDestination
                if (ancestor == current?.parent) {
                    break
                }
            }
        }
        return Unit
        }
        else -> {
        // Any selector other than 0 to 8 restores a saved back-stack entry: p1 holds the saved
        // state, primary the navigator, and secondary the NavOptions.
        val backStackEntryState1 = p1 as BackStackEntryState
        val destination = backStackEntryState1.destination
        // A state with no destination returns null without navigating.
        if (destination != null) {
            val savedArgs = backStackEntryState1.savedArgs
            // The saved arguments are turned into a bundle and passed to navigate, along with the
            // options and a null fourth argument.
            val arguments8 = savedArgs.bundle()
            val navOptions = secondary as NavOptionsHolder
            val navigator = primary as NavigatorRef
            val target = navigator.navigate(destination, arguments8, navOptions, null)
            // If navigate returns null, the result is null. If it returns the same destination,
            // the original state object is returned as is. Any other target gets a new back-stack
            // entry from the navigator state, with that target's default arguments added to a
            // fresh bundle from savedArgs.
            if (target != null) {
                return if (target == destination) {
                    backStackEntryState1
                } else {
                    navigator.navigatorState().createBackStackEntry(
                        target,
                        target.addInDefaultArgs(savedArgs.bundle())
                    )
                }
            }
        }
        // Reached when the destination is null or navigate returned null.
        return null
        }
        }
    }
}
