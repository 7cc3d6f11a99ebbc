/*
 * Shows a paywall screen that offers a weekly trial or plan. It fills the screen's texts from
 * promo-code and price lookups, logs analytics events whose names depend on remote layout
 * settings, the run count and the premium-flow state, and sends the user onward when the screen
 * closes. onViewCreated reads the arrival flags from the arguments, sets up the views for the
 * chosen layout, wires the click listeners and starts a slide-in animation. onResume, onPause and
 * onDestroyView switch the window into and out of immersive full screen. The close listeners call
 * the log methods and navigateForward, which picks the next destination from the same arrival
 * flags, often behind an interstitial ad; the companion flags are shared across the whole process.
 */
package com.gardevex.qrscannerlite.ui.fragments.new_premium

import actions.NavigateFromCameraAction
import actions.NavigateFromCameraFallbackAction
import ads.AdState
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.lifecycleScope
import app.backpress.DialogHost
import app.backpress.FragmentBackPressCallback
import app.callbacks2.BillingHelper
import app.main.DebouncedClickListener
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.NewHomeFragment
import com.gardevex.qrscannerlite.ui.fragments.new_splash.NewSplashScreen
import app.content.AdConfig2
import app.content.BundleUtils
import databinding.FirstTimeTrialBinding
import app.ui.binding.TrialFragmentBinding
import dispatch.DispatchAction
import dispatch.OnboardNavigationAction
import androidx.activity.OnBackPressedCallback
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import factory.LazyFactory
import foreground.ForegroundState
import home.HomeOrScanNavigationAction
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.listeners2.DeferredAction
import prefs.AppPreferences
import pricing.PremiumTextProvider
import providers.LazyInitializer
import purchase.PurchaseStatus
import ad.parser.ImageSource
import app.ui.tasks.ClickDispatcher as LineAlignment
import app.ui.tasks.LiveDataObserver
import trial.GalleryScanNavigationAction
import ui.premium.trial.TrialClickListener
import ui.premium.trial.playEntryAnimation
import ui.premium.trial.WeeklyTrialClickListener
import ui.premium.trial.TrialPurchaseObserver
import util.MathUtils
import kotlin.math.roundToInt

/**
 * Its view is the trial panel inflated into binding; the public members below are the hooks that
 * the separate click-handler and observer classes call back into.
 */
class WeaklyTrialFragment : DialogHost() {

    /**
     * Assigned in onCreateView; because it is lateinit, any access before then throws.
     */
    lateinit var binding: TrialFragmentBinding
    /**
     * Replaced each time a back handler is registered, so only the latest callback is held here;
     * earlier ones stay registered until the view lifecycle ends.
     */
    private lateinit var callback: OnBackPressedCallback
    private var isTrialLoaded = false
    private var isReviewShown = false
    /**
     * Read by logTrialEvent to choose the "cross" or "text" event suffix; it is public and is not
     * written anywhere in this class.
     */
    var isCrossClosed = false

    /** The trial flags under the names the click handlers use. */
    var trialLoaded: Boolean
        get() = isTrialLoaded
        set(value) { isTrialLoaded = value }
    var reviewShown: Boolean
        get() = isReviewShown
        set(value) { isReviewShown = value }
    /**
     * When true, logTrialEvent adds the cross/text suffix to premium-flow and later-run event
     * names; onViewCreated resets it to false each time.
     */
    var hasEventSuffix = false
    /**
     * The window's system UI flags as they were before onResume applied immersive mode; onPause
     * and onDestroyView write them back.
     */
    private var savedSystemUiVisibility: Int = 0

    /**
     * Arrival flags filled from the fragment arguments in onViewCreated; navigateForward tests
     * them in a fixed order and the first true one decides the route.
     */
    private var isFromCamera = false
    private var isFromGalleryScan = false
    private var isFromHome = false
    private var isFromScanResultTab = false
    private var isFromExit = false
    /**
     * Holds the "selectedPath" argument. When that argument is missing, toString on null stores
     * the text "null". It is forwarded to the gallery-scan route.
     */
    var selectedPath: String = ""
    private var isFromCreate = false
    private var isFromEdit = false
    private var isFromEditQR :Boolean = false
    private var isFromScanResult = false
    /**
     * The parcelable "qrCodeModel" argument, passed unchanged to the QR generation screen when the
     * user arrived from Create.
     */
    private var qrCodeHistory: QRCodeHistoryModel? = null

    init {
        // Creates the screen's lazily initialized dependency
        LazyFactory.create(LazyInitializer(this, 8))
    }

    /**
     * These flags live for the whole process, not per instance, so they survive this screen being
     * recreated and can be read or written by other screens.
     */
    companion object {
        var isTrialScreenActive = false
        var isSplashFlowDone = false
        /**
         * Once true, the run-one button setup in onViewCreated is skipped for every later view of
         * this screen in the same process.
         */
        var isButtonsConfigured = false
        /**
         * When true, logTrialEvent uses the "premium_" event names instead of the first-run "fob_"
         * or later-run "ob_" ones. In that case, on run one with trial layout 2, the two close-log
         * methods log nothing.
         */
        var isPremiumFlow = false
        /**
         * Set true by every onViewCreated; navigateForward needs it together with
         * AdConfig2.showOnboardAd to pick the onboarding route after the splash.
         */
        var showOnboardLanguage = false
        /** True while the offer's interstitial is on screen; cleared when it closes or fails to show. */
        var adInProgress = false
        /**
         * Removes every character except digits and dots, then parses the rest. For example, "US$
         * 4.99" becomes "4.99", giving 4.99, and "1,299.00" becomes 1299.0. Text with no digits,
         * such as a bare currency symbol, leaves ""; a value with two dots, such as "1.2.3", stays
         * unparsable. Both throw NumberFormatException, which is logged and turned into 0.0.
         */
        fun parsePrice(priceText: String): Double {
            // Keep only digits and the decimal point
            val cleaned = priceText.replace("[^\\d.]".toRegex(), "")
            return try {
                cleaned.toDouble()
            } catch (e: NumberFormatException) {
                Log.e("BillingDebug", "Error parsing price: $priceText", e)
                0.0
            }
        }

    }



    /**
     * Undoes what onResume set up: it clears the splash animation flags, marks ads hidden and the
     * app as not in the foreground, restores the saved system UI flags and removes the fullscreen
     * bit.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        NewSplashScreen.apply {
                        animationStarted = false
                        isFromSplash = false
                    }
                    AdState.apply {
                        isAdHidden = true
                    }

                     ForegroundState.apply {
                        isForeground = false
                    }
        Log.d("destroy called", "onDestroy: ")
        // The flags are restored first so that setFullScreen(false) clears the fullscreen bit from
        // the restored flags, not from the immersive ones.
        activity?.window?.decorView?.systemUiVisibility = savedSystemUiVisibility
        setFullScreen(false)
    }

    override fun onPause() {
        super.onPause()
        activity?.window?.decorView?.systemUiVisibility = savedSystemUiVisibility
    }

    /**
     * Runs on every resume. It saves the current flags, enters immersive mode with the navigation
     * bar hidden, marks the app as in the foreground with ads visible, adds the fullscreen bit and
     * registers a back handler again. Because onPause already restored the flags, the value saved
     * here is the state before this screen, not the immersive one.
     */
    override fun onResume() {
        super.onResume()
        activity?.window?.decorView?.let { decorView ->
            savedSystemUiVisibility = decorView.systemUiVisibility
            // This assignment replaces all the flags, so the FULLSCREEN bit has to be added
            // afterwards by setFullScreen(true).
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
        ForegroundState.apply {
            isForeground = true
        }
        AdState.apply {
            isAdHidden = false
        }
        setFullScreen(true)
        // When opened from the splash, back presses go to FragmentBackPressCallback; otherwise
        // they are swallowed. A new callback is added on every resume, and the dispatcher calls
        // the most recently added enabled one.
        if (arguments?.getBoolean("isFromSplash") == true) {
            registerSplashBackHandler()
        } else {
            registerBackHandler()
        }
    }



    /**
     * Builds a dialog from FirstTimeTrialBinding that cannot be cancelled, so back presses and
     * outside taps do not dismiss it; only its own listeners can. The price shows the
     * forty-per-week string when a promo code exists and the sixty-per-week string otherwise,
     * after the currency symbol. If context is null the dialog is null and nothing is shown,
     * though the layout is still inflated.
     */
    fun showTrialDialog() {


        logEvent("fob_miss_trial_dialouge_displayed")
        val dialog = context?.let { Dialog(it) }
        val dialogBinding = FirstTimeTrialBinding.inflate(layoutInflater)
        dialog?.setContentView(dialogBinding.root)
        dialog?.setCancelable(false)
        // A transparent window background lets the layout's own shape show at the dialog's edges.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val promoCode = PremiumTextProvider.getPromoCode(requireActivity())
        if (promoCode.isBlank()) {
            Log.d("weakly", "onViewCreated: if")
            dialogBinding.priceText.text =
                PremiumTextProvider.getCurrencySymbol(requireActivity()) + getString(
                    R.string.sixty_per_week
                )
        } else {
            Log.d("weakly", "onViewCreated:else $promoCode")
            dialogBinding.priceText.text =
                PremiumTextProvider.getCurrencySymbol(requireActivity()) + getString(R.string.fourty_per_week)
        }

        // The star and trial-button listeners receive the dialog so they can act on it; the root
        // listener receives only this fragment and its code 3.
        dialogBinding.root.setOnClickListener(WeeklyTrialClickListener(this, 3))
        dialogBinding.star.setOnClickListener(
            LineAlignment(
                12,
                this,
                dialog
            )
        )
        dialogBinding.trialButton.setOnClickListener(
            TrialClickListener(
                0,
                this,
                dialog,
                promoCode
            )
        )
        dialog?.show()
    }

    /**
     * Changes only the FULLSCREEN bit and keeps every other flag: enabling ORs the bit in,
     * disabling ANDs with its inverse. requireActivity throws if the fragment is detached.
     */
    private fun setFullScreen(enable: Boolean) {
        val decorView = requireActivity().window.decorView
        var uiOptions = decorView.systemUiVisibility
        uiOptions = if (enable) {
            uiOptions or View.SYSTEM_UI_FLAG_FULLSCREEN
        } else {
            uiOptions and View.SYSTEM_UI_FLAG_FULLSCREEN.inv()
        }
        decorView.systemUiVisibility = uiOptions
    }

    /**
     * Logs the event for closing by the cross. Trial layouts 1 and 3 hand off to
     * logTrialEvent("closed"). Layout 2 on run one logs a fixed "_from_cross" name chosen by
     * premium layout and by whether a weekly trial price was found; on later runs it hands off
     * with "closed_from". Layout 4, other values, other premium layouts and premium flow on run
     * one log nothing.
     */
    fun logCrossCloseEvent() {

        val billingHelper = BillingHelper(requireActivity())
        val weeklyDetails = billingHelper.getProductPriceInfo(
            "weekly",
            "weeklytrial"
        )
        // A blank price, meaning no product info was returned, selects the "weekly" name; a
        // non-blank one selects "wtrial".
        val weeklyPrice = weeklyDetails?.price ?: ""

        // "run_count" defaults to 1, so a missing preference counts as the first run.
        val runCount = AppPreferences.sharedPreferences.getInt("run_count", 1)

        when (AdConfig2.trialLayout) {
            1 -> {
                logTrialEvent("closed")
            }

            2 -> {
                when (runCount) {
                    1 -> {
                        if (!isPremiumFlow){
                            when (AdConfig2.premiumLayout) {
                                1 -> {
                                    logEvent("fob_premium_2p_closed_both_from_cross")

                                }

                                2 -> {
                                    if (weeklyPrice.isBlank()){
                                        logEvent("fob_premium_weekly_closed_both_from_cross")
                                    }else{
                                        logEvent("fob_premium_wtrial_closed_both_from_cross")
                                    }
                                }
                            }
                        }
                    }

                    else -> {
                        logTrialEvent("closed_from")

                    }
                }


            }

            3 -> {
                logTrialEvent("closed")
            }
        }
    }

    /**
     * The same decision tree as logCrossCloseEvent but with "_from_text" in the fixed run-one
     * names; the two methods have to be changed together to keep the event names parallel.
     */
    fun logTextCloseEvent() {

        val billingHelper = BillingHelper(requireActivity())
        val weeklyDetails = billingHelper.getProductPriceInfo(
            "weekly",
            "weeklytrial"
        )
        val weeklyPrice = weeklyDetails?.price ?: ""

        val runCount = AppPreferences.sharedPreferences.getInt("run_count", 1)

        when (AdConfig2.trialLayout) {
            1 -> {
                logTrialEvent("closed")
            }

            2 -> {
                when (runCount) {
                    1 -> {
                        if (!isPremiumFlow){
                            when (AdConfig2.premiumLayout) {
                                1 -> {
                                    logEvent("fob_premium_2p_closed_both_from_text")
                                }

                                2 -> {
                                    if (weeklyPrice.isBlank()){
                                        logEvent("fob_premium_weekly_closed_both_from_text")
                                    }else{
                                        logEvent("fob_premium_wtrial_closed_both_from_text")
                                    }
                                }
                            }
                        }
                    }

                    else -> {
                        logTrialEvent("closed_from")

                    }
                }


            }

            3 -> {
                logTrialEvent("closed")
            }
        }

    }


    /**
     * Inflates with the fragment's own layoutInflater instead of the inflater passed in, and does
     * not attach the view to container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        onCreate(savedInstanceState)
        binding = TrialFragmentBinding.inflate(layoutInflater)

        return binding.root
    }

    /**
     * Order matters here. The premium-layout texts come first, then the arrival flags, then
     * run-one button visibility, then the promo-code texts that overwrite startTrialButton and
     * priceText from the layout branch, and finally the listeners and the purchase observer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showOnboardLanguage = true
        val runCount = AppPreferences.sharedPreferences.getInt("run_count", 1)
        // Reset so that events from this view carry no cross/text suffix until a listener sets the
        // flag.
        hasEventSuffix = false
        // Premium layout 1 shows weekly and yearly options with a discount label; layout 2 shows a
        // single weekly offer with a title and price detail. Any other value leaves the layout
        // defaults and logs no "displayed" event.
        when (AdConfig2.premiumLayout) {
            1 -> {
                logTrialEvent("displayed")
                hasEventSuffix = false

                binding.continueWithAds.text = getString(R.string.yes_continue_dis1)
                binding.continueWithAds.paintFlags = binding.continueWithAds.paintFlags or
                        android.graphics.Paint.UNDERLINE_TEXT_FLAG
                binding.titleView.visibility = View.GONE
                binding.priceDetailText.visibility = View.GONE
                binding.yearlyPriceView.visibility = View.VISIBLE
                binding.subtitleView.visibility = View.VISIBLE
                binding.btnClose.visibility = View.VISIBLE
                binding.weeklyOption.visibility = View.VISIBLE
                binding.yearlyOption.visibility = View.VISIBLE

                val promoCodeToCheck = PremiumTextProvider.getPromoCode(requireActivity())
                val yearlyPriceString = PremiumTextProvider.getYearlyPrice(requireActivity())
                // weeklyPrice below is parsed from this currency-symbol text; a symbol with no
                // digits parses to 0.0, which makes the discount 0.
                val weeklyPriceString = PremiumTextProvider.getCurrencySymbol(requireActivity())

                Log.d(getString(2132018378) + weeklyPriceString, getString(2132018394) + yearlyPriceString)
                val weeklyPrice = parsePrice(weeklyPriceString)
                val yearlyPrice = yearlyPriceString?.let {
                    parsePrice(it)
                } ?: 0.0
                // The discount is 100 minus the yearly price per week (yearly / 52.14) as a
                // percentage of the weekly price, passed through MathUtils.normalize and then
                // rounded. Example: yearly 104.28 and weekly 4.0 give 2.0 per week; 2/4*100 = 50,
                // and 100 - 50 = 50 before normalize. A non-positive yearly price yields the
                // Double 0.0, so the label reads "0.0 %"; a non-positive weekly value yields the
                // Int 0, shown as "0 %".
                val discountPercent = if (yearlyPrice > 0) {
                    val weeksPerYear = 52.14
                    val weeklyYearlyPrice = yearlyPrice / weeksPerYear
                    if (weeklyYearlyPrice > 0 && weeklyPrice > 0) {
                        MathUtils.normalize(100 - weeklyYearlyPrice / weeklyPrice * 100).roundToInt()
                    } else 0
                } else 0.0
                binding.discountText.text = "${getString(R.string.discout)}" + discountPercent + " %"
                // Weekly starts selected; the two option listeners below change the selection.
                binding.weeklyOption.isSelected = true
                binding.yearlyOption.isSelected = false
                // Falls back to the per-month string when no yearly price is available.
                if (yearlyPriceString != null) {
                    binding.priceLabel.text = yearlyPriceString
                }else{
                    binding.priceLabel.text = ""+ getString(R.string.sixty_nine_per_month)
                }
                Log.d("yearlyPrice", "listener: $yearlyPriceString")
                // A blank promo code hides the badge and uses the sixty-per-week texts. A promo
                // code shows the badge and the forty-per-week button text, but priceText still
                // gets the sixty string here until the promo block after the layout branch
                // overwrites it.
                if (promoCodeToCheck.isBlank()) {
                    binding.badgeText.visibility = View.GONE
                    binding.trialDaysText.text = getString(R.string.hundred_per_week_no_tral_period)
                    binding.startTrialButton.text = getString(R.string.continue_with_sixty_per_week)
                    binding.priceText.text =
                        PremiumTextProvider.getCurrencySymbol(requireActivity()) + getString(R.string.sixty_per_week)
                } else {
                    binding.badgeText.visibility = View.VISIBLE
                    binding.trialDaysText.text = getString(R.string.seventy_per_week_no_tral_period)
                    binding.startTrialButton.text =
                        getString(R.string.continue_with_forty_per_week)
                    binding.priceText.text =
                        PremiumTextProvider.getCurrencySymbol(requireActivity()) + getString(R.string.sixty_per_week)
                }
                // Set the listener for the weekly option
                binding.weeklyOption.setOnClickListener(TrialClickListener(binding, this, promoCodeToCheck))

                // Set the listener for the yearly option
                val yearlyClickListener =
                    LineAlignment(11, this, binding)

                binding.yearlyOption.setOnClickListener(yearlyClickListener)

            }
            2 -> {
                // The "displayed" event name is built by logTrialEvent from the current trial
                // layout and run count.
                logTrialEvent("displayed")
                hasEventSuffix = false
                val promoCode = PremiumTextProvider.getPromoCode(requireActivity())
                binding.weeklyOption.visibility = View.GONE
                binding.yearlyPriceView.visibility = View.GONE
                binding.subtitleView.visibility = View.GONE
                binding.continueWithAds.text = getString(R.string.continue_with_ads)
                binding.continueWithAds.paintFlags = binding.continueWithAds.paintFlags or
                        android.graphics.Paint.UNDERLINE_TEXT_FLAG
                binding.yearlyOption.visibility = View.GONE
                binding.titleView.visibility = View.VISIBLE
                binding.priceDetailText.visibility = View.VISIBLE
                binding.btnClose.visibility = View.VISIBLE
                // Same promo-code split as the dialog: forty-per-week texts with a promo code,
                // sixty-per-week texts without one.
                if (promoCode.isBlank()) {
                    Log.d("weakly", "onViewCreated: if")
                    binding.startTrialButton.text = getString(R.string.continue_with_sixty_per_week)
                    binding.priceDetailText.text =
                        PremiumTextProvider.getCurrencySymbol(requireActivity()) + getString(R.string.sixty_per_week)
                } else {
                    Log.d("weakly", "onViewCreated:else $promoCode")
                    binding.startTrialButton.text =
                        getString(R.string.continue_with_forty_per_week)
                    binding.priceDetailText.text =
                        PremiumTextProvider.getCurrencySymbol(requireActivity()) + getString(R.string.fourty_per_week)
                }
            }
        }



        // Waits 150 ms, then places the root one full screen height below and animates
        // translationY back to 0 over 900 ms with deceleration. Both coroutines belong to
        // lifecycleScope, so they are cancelled when the fragment is destroyed. playEntryAnimation
        // runs in its own coroutine alongside this one.
        lifecycleScope.launch {
            delay(150L)  // short delay to ensure view is laid out

            val screenHeight =
                resources.displayMetrics.heightPixels.toFloat()  // Full screen height

            // Set root initially offscreen below
            binding.root.translationY = screenHeight

            val slideIn = ObjectAnimator.ofFloat(binding.root, View.TRANSLATION_Y, screenHeight, 0f)
            slideIn.duration = 900L
            slideIn.interpolator = DecelerateInterpolator()

            slideIn.start()
        }
        lifecycleScope.launch { playEntryAnimation(this@WeaklyTrialFragment) }


        // A missing argument or key gives false through the == true comparison.
        isFromCamera = arguments?.getBoolean("fromCamera") == true
        arguments?.getBoolean("fromSplash")
        isFromGalleryScan = arguments?.getBoolean("fromGalleryScan") == true
        isFromHome = arguments?.getBoolean("fromHome") == true
        isFromExit = arguments?.getBoolean("fromExit") == true
        isFromCreate = arguments?.getBoolean("fromCreate") == true
        isFromEdit = arguments?.getBoolean("isFromEdit", false) == true
        isFromEditQR = arguments?.getBoolean("isFromEditQR", false) == true
        isFromScanResult = arguments?.getBoolean("isFromScanResult", false) == true
        isFromScanResultTab = arguments?.getBoolean("fromScanResult") == true
        qrCodeHistory = arguments?.getParcelable("qrCodeModel")
        selectedPath = arguments?.getString("selectedPath").toString()

        // On the first run the trial layout decides which of close and continue-with-ads is shown;
        // INVISIBLE keeps the view's space in the layout. Because of isButtonsConfigured, only the
        // first view in the process applies this. Later runs always show both buttons.
        if (runCount == 1) {
            when (AdConfig2.trialLayout) {

                1 -> {
                    if (!isButtonsConfigured) {
                        binding.continueWithAds.visibility = View.VISIBLE
                        binding.btnClose.visibility = View.INVISIBLE
                        isButtonsConfigured = true
                    }
                }

                2 -> {
                    if (!isButtonsConfigured) {
                        binding.btnClose.visibility = View.VISIBLE
                        binding.continueWithAds.visibility = View.VISIBLE
                        isButtonsConfigured = true
                    }
                }

                3 -> {
                    if (!isButtonsConfigured) {
                        binding.btnClose.visibility = View.VISIBLE
                        binding.continueWithAds.visibility = View.INVISIBLE
                        isButtonsConfigured = true
                    }
                }

                4 -> {
                    if (!isButtonsConfigured) {
                        binding.btnClose.visibility = View.INVISIBLE
                        binding.continueWithAds.visibility = View.INVISIBLE
                        isButtonsConfigured = true
                    }
                }
            }
        } else {
            binding.btnClose.visibility = View.VISIBLE
            binding.continueWithAds.visibility = View.VISIBLE
        }


        // The night-mode bits of uiMode choose between the two background drawables.
        val currentNightMode =
            resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            binding.root.setBackgroundResource(R.drawable.white_rect_top_rounded)
        } else {
            binding.root.setBackgroundResource(R.drawable.bg_trial_dialog)
        }

        // Marks ads as visible again while this view is up.
        AdState.apply { isAdHidden = false }

        // Close and continue-with-ads share one listener class and are told apart by the second
        // argument.
        binding.btnClose.setOnClickListener(WeeklyTrialClickListener(this, 0))
        binding.continueWithAds.setOnClickListener(WeeklyTrialClickListener(this, 2))


        // A back handler is registered here and again in onResume, so two callbacks are active for
        // this view; the one added later, in onResume, receives back presses.
        if (arguments?.getBoolean("isFromSplash") == true) {
            registerSplashBackHandler()
        } else {
            registerBackHandler()
        }
        // Runs after the layout branch for both layouts, so these startTrialButton and priceText
        // values are the ones that remain. In layout 1 with a promo code, priceText ends with the
        // forty-per-week string.
        val currentPromoCode = PremiumTextProvider.getPromoCode(requireActivity())
        if (currentPromoCode.isBlank()) {
            Log.d("weakly", "onViewCreated: if")
            binding.startTrialButton.text = getString(R.string.continue_with_sixty_per_week)
            binding.priceText.text =
                PremiumTextProvider.getCurrencySymbol(requireActivity()) + getString(R.string.sixty_per_week)
        } else {
            Log.d(
                "weakly",
                "onViewCreated:else $currentPromoCode"
            )
            binding.startTrialButton.text =
                getString(R.string.continue_with_forty_per_week)
            binding.priceText.text =
                PremiumTextProvider.getCurrencySymbol(requireActivity()) + getString(R.string.fourty_per_week)
        }

        // The yearly price view shares the listener class with the close buttons and uses code 1.
        binding.yearlyPriceView.setOnClickListener(WeeklyTrialClickListener(this, 1))


        // Initialize BillingHelper & fetch weekly product details
        val billingHelper = BillingHelper(requireActivity())
        val weeklyDetails = billingHelper.getProductPriceInfo(
            "weekly",
            "weeklytrial"
        )
        // The weekly price is read once, when the view is created, and handed to DeferredAction. A
        // price that loads later does not reach this listener, and a blank one is passed as "".
        // DebouncedClickListener gets a 600 ms window, and each click it lets through invokes the
        // action.
        val weeklyPrice = weeklyDetails?.price ?: ""

        // Start trial click listener with debounce
        activity?.let { act ->
            binding.startTrialButton.setOnClickListener(
                DebouncedClickListener(
                    act,
                    600L,
                    "",
                    DeferredAction(this, act, weeklyPrice).let { action -> { action() } }
                )
            )
        }


        // The observer is bound to viewLifecycleOwner, so it is removed in onDestroyView and added
        // again for each new view.
        PurchaseStatus.purchaseLiveData.observe(viewLifecycleOwner, LiveDataObserver(3, TrialPurchaseObserver(this,1)))

    }

    /**
     * The enabled callback has an empty body, so it consumes back presses and back does nothing
     * when the screen was not opened from the splash. It is tied to viewLifecycleOwner and goes
     * away with the view.
     */
    private fun registerBackHandler() {
        Log.i("check_back", "handleOnBackPressed:called ")

        callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    fun registerSplashBackHandler() {
        Log.i("check_back", "handleOnBackPressed:called ")

        // FragmentBackPressCallback receives this fragment and code 20; closeScreen is the public
        // method that leads to navigateForward.
        callback =
            FragmentBackPressCallback(this, 20)

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    /** Back on the offer opened from the splash: leaves it the way its close actions do. */
    fun closeScreen() {
        navigateForward()
    }

    /** Logs a first-run offer event under its full name. */
    fun logFobEvent(eventName: String) {
        // The name is passed to logEvent unchanged, with no layout or run-count suffix.
        logEvent(eventName)
    }

    fun logTrialEvent(action: String) {
        // Builds the event name from the action, the trial-layout suffix, the run count and the
        // premium flow. Run one without premium flow uses
        // "fob_premium_<2p|weekly|wtrial>_<action>_<suffix>"; premium flow uses "premium_...";
        // later runs without premium flow use "ob_premium_...". Example: trial layout 2, run 1, no
        // premium flow, premium layout 1, action "displayed" gives
        // "fob_premium_2p_displayed_both". An unknown trial layout leaves a trailing underscore,
        // and premium layouts other than 1 and 2 log nothing.
        val layoutSuffix = when (AdConfig2.trialLayout) {
            1 -> "text"
            2 -> "both"
            3 -> "cross"
            4 -> "hard"
            else -> ""
        }

        val runCount = AppPreferences.sharedPreferences.getInt("run_count", 1)

        if (runCount == 1) {
            if (!isPremiumFlow){
                when (AdConfig2.premiumLayout) {
                    1 -> {
                        val eventName = "fob_premium_2p_${action}_$layoutSuffix"
                        logEvent(eventName)
                        Log.d("Analytics Event1", eventName)
                    }

                    2 -> {
                        // A new BillingHelper is created on each call. A blank weekly trial price
                        // selects "weekly" and a non-blank one "wtrial".
                        val billingHelper = BillingHelper(requireActivity())
                        val weeklyDetails = billingHelper.getProductPriceInfo(
                            "weekly",
                            "weeklytrial"
                        )
                        val weeklyPrice = weeklyDetails?.price ?: ""
                        if (weeklyPrice.isBlank()){
                            val eventName = "fob_premium_weekly_${action}_$layoutSuffix"
                            logEvent(eventName)
                            Log.d("Analytics Event2", eventName)
                        }else{
                            val eventName = "fob_premium_wtrial_${action}_$layoutSuffix"
                            logEvent(eventName)
                            Log.d("Analytics Event2", eventName)
                        }
                    }
                }
            }else if (isPremiumFlow){
                when (AdConfig2.premiumLayout) {
                    1 -> {
                        // The cross/text suffix is used only when hasEventSuffix is true;
                        // otherwise the name ends with the action.
                        val finalSuffix = if (isCrossClosed) "cross" else "text"
                        val eventName = if (hasEventSuffix) "premium_2p_${action}_$finalSuffix" else "premium_2p_${action}"
                        logEvent(eventName)
                        Log.d("Analytics Event3", eventName)
                    }

                    2 -> {
                        val billingHelper = BillingHelper(requireActivity())
                        val weeklyDetails = billingHelper.getProductPriceInfo(
                            "weekly",
                            "weeklytrial"
                        )
                        val weeklyPrice = weeklyDetails?.price ?: ""
                        if (weeklyPrice.isBlank()){

                            val finalSuffix = if (isCrossClosed) "cross" else "text"
                            val eventName = if (hasEventSuffix) "premium_weekly_${action}_$finalSuffix" else "premium_weekly_${action}"
                            logEvent(eventName)
                            Log.d("Analytics Event3", eventName)
                        }else{
                            val finalSuffix = if (isCrossClosed) "cross" else "text"
                            val eventName = if (hasEventSuffix) "premium_wtrial_${action}_$finalSuffix" else "premium_wtrial_${action}"
                            logEvent(eventName)
                            Log.d("Analytics Event3", eventName)
                        }
                    }
                }
            }
        } else {
            if (!isPremiumFlow) {
                when (AdConfig2.premiumLayout) {
                    1 -> {
                        val finalSuffix = if (isCrossClosed) "cross" else "text"
                        // Without the suffix this name has an extra "weekly", giving
                        // "ob_premium_2p_weekly_<action>", unlike the suffixed form
                        // "ob_premium_2p_<action>_<cross|text>".
                        val eventName = if (hasEventSuffix) "ob_premium_2p_${action}_$finalSuffix" else "ob_premium_2p_weekly_${action}"
                        logEvent(eventName)
                        Log.d("Analytics Event4", eventName)
                    }

                    2 -> {

                        val billingHelper = BillingHelper(requireActivity())
                        val weeklyDetails = billingHelper.getProductPriceInfo(
                            "weekly",
                            "weeklytrial"
                        )
                        val weeklyPrice = weeklyDetails?.price ?: ""
                        if (weeklyPrice.isBlank()){
                            val finalSuffix = if (isCrossClosed) "cross" else "text"
                            val eventName = if (hasEventSuffix) "ob_premium_weekly_${action}_$finalSuffix" else "ob_premium_weekly_${action}"
                            logEvent(eventName)
                            Log.d("Analytics Event4", eventName)
                        }else{
                            val finalSuffix = if (isCrossClosed) "cross" else "text"
                            val eventName = if (hasEventSuffix) "ob_premium_wtrial_${action}_$finalSuffix" else "ob_premium_wtrial_${action}"
                            logEvent(eventName)
                            Log.d("Analytics Event4", eventName)
                        }
                    }
                }
            }else {
                when (AdConfig2.premiumLayout) {
                    1 -> {
                        val finalSuffix = if (isCrossClosed) "cross" else "text"
                        val eventName = if (hasEventSuffix) "premium_2p_${action}_$finalSuffix" else "premium_2p_${action}"
                        logEvent(eventName)
                        Log.d("Analytics Event3", eventName)
                    }

                    2 -> {

                        val billingHelper = BillingHelper(requireActivity())
                        val weeklyDetails = billingHelper.getProductPriceInfo(
                            "weekly",
                            "weeklytrial"
                        )
                        val weeklyPrice = weeklyDetails?.price ?: ""
                        if (weeklyPrice.isBlank()){
                            val finalSuffix = if (isCrossClosed) "cross" else "text"
                            val eventName = if (hasEventSuffix) "premium_weekly_${action}_$finalSuffix" else "premium_weekly_${action}"
                            logEvent(eventName)
                            Log.d("Analytics Event3", eventName)
                        }else{
                            val finalSuffix = if (isCrossClosed) "cross" else "text"
                            val eventName = if (hasEventSuffix) "premium_wtrial_${action}_$finalSuffix" else "premium_wtrial_${action}"
                            logEvent(eventName)
                            Log.d("Analytics Event3", eventName)
                        }
                    }
                }

            }
        }
    }


/**
 * Leaves this screen. It returns early when there is no NavController. If the current back-stack
 * entry is not this fragment, it opens home. Otherwise it handles the splash case first, then
 * tests the arrival flags in this order: camera, edit, editQR, scan result, gallery scan, create,
 * home, scan-result tab and exit, with home as the fallback. Most routes go through
 * AdState.showInterstitialAd with an action object that carries the navigation.
 */
fun navigateForward() {
    Log.i("moveForward", "Starting moveForward")

    // findNavController throws when no NavController can be found, so it is called only while the
    // fragment is added.
    val navController: NavController? = if (isAdded) {
        findNavController()
    } else {
        null
    }

    if (navController == null) {
        Log.e("moveForward", "NavController is null, cannot navigate.")
        return
    }

    // Get the current destination ID
    val BackStackEntry = navController.currentBackStackEntry
    val startDestID = BackStackEntry?.destination?.id

    Log.i("moveForward", "Current destination ID: $startDestID, Expected: ${R.id.weaklyTrialFragment}")

    // If the current destination is not the intended one, navigate to home
    if (startDestID != R.id.weaklyTrialFragment) {
        Log.i("moveForward", " Navigating to Home ")
        val homeNavController = if (isAdded) findNavController() else null
        if (homeNavController != null) {
            homeNavController.navigate(R.id.newHomeFragment, null, null)
        }
    } else {
        Log.i("moveForward", "In weaklyTrialFragment")

        // popUpTo this fragment with inclusive false: entries above it are popped and it stays on
        // the stack under the new destination.
        val navOptions = NavOptions.Builder()
            .setPopUpTo(R.id.weaklyTrialFragment, false)
            .build()
        // Navigation logic based on different conditions
        when {
            NewSplashScreen.isFromSplash -> {
                Log.i("moveForward", "Inside premiumFromSplash condition")
                // The splash flag is cleared before the run count is checked, so on run one (count
                // below 2) this branch navigates nowhere but still uses up the flag.
                NewSplashScreen.isFromSplash = false
                val runCount = AppPreferences.sharedPreferences.getInt("run_count", 1)
                if (runCount >= 2) {
                    // The onboarding action is used only when both conditions hold; otherwise
                    // DispatchAction carries the navigation.
                    if (AdConfig2.showOnboardAd && showOnboardLanguage) {
                        Log.i("moveForward", "First run and showOnboardLanguage is true")
                        activity?.let { act ->
                            AdState.showInterstitialAd(
                                act,
                                OnboardNavigationAction(8, navController, navOptions),
                                6
                            )
                        }
                    } else {
                        Log.i("moveForward", "Navigating to newHomeFragment with interstitial but not showing on board language")
                        activity?.let { act ->
                            AdState.showInterstitialAd(
                                act,
                                DispatchAction(9, navController, navOptions),
                                6
                            )
                        }
                    }
                }
            }

            else -> {
                Log.i("moveForward", "premiumFromSplash is false")
                when {
                    isFromCamera -> {
                        // isFirstCameraOpen chooses between the two camera actions, which also
                        // pass different last arguments to showInterstitialAd.
                        if (NewHomeFragment.isFirstCameraOpen) {
                            Log.i("moveForward", "Navigating from Camera")
                            activity?.let { act ->
                                AdState.showInterstitialAd(
                                    act,
                                    NavigateFromCameraAction(this, 8),
                                    2
                                )
                            }
                        } else {
                            Log.d("moveForward", "Navigating from Camera to")
                            activity?.let { act ->
                                AdState.showInterstitialAd(act, NavigateFromCameraFallbackAction(this, 9), 6)
                            }
                        }
                    }
                    isFromEdit -> {
                        Log.i("moveForward", "Navigating from Edit Stub QR")
                        // Returns to the previous screen directly, with no ad.
                        findNavController().popBackStack()
                    }
                    isFromEditQR -> {
                        Log.i("moveForward", "Navigating from Customize QR")
                        findNavController().popBackStack()
                    }
                    isFromScanResult -> {
                        // Opens the scan result screen with no arguments and no ad.
                        findNavController().navigate(R.id.scanResultFragmentNew, null, null)
                    }
                    isFromGalleryScan -> {
                        // Both branches build the same bundle with selectedPath; only the action's
                        // last argument and showInterstitialAd's last argument differ.
                        if (NewHomeFragment.isFirstCameraOpen) {
                            Log.i("moveForward", "Navigating from GalleryScan")
                            val bundle = BundleUtils.createBundle(
                                "selectedPath" to selectedPath
                            )
                            activity?.let { act ->
                                AdState.showInterstitialAd(act, GalleryScanNavigationAction(navController, bundle, navOptions, 0),
                                    2)
                            }
                        } else {
                            Log.i("moveForward", "Navigating from GalleryScan")
                            val bundle = BundleUtils.createBundle(
                                "selectedPath" to selectedPath
                            )

                            activity?.let { act ->
                                AdState.showInterstitialAd(act, GalleryScanNavigationAction(navController, bundle, navOptions, 1), 6)
                            }
                        }
                    }
                    isFromCreate -> {
                        Log.i("moveForward", "Navigating from Create")
                        val bundle = BundleUtils.createBundle(
                            "qrCodeModel" to qrCodeHistory
                        )
                        // Goes straight to QR generation with the history model and no ad;
                        // navOptions keeps this fragment beneath it.
                        navController.navigate(R.id.qrGenerationFragment, bundle, navOptions)
                    }
                    isFromHome -> {
                        Log.i("moveForward", "Navigating from Home or ScanResult")
                        activity?.let { act ->
                            AdState.showInterstitialAd(act, HomeOrScanNavigationAction(navController, 11), 6)
                        }
                    }
                    isFromScanResultTab -> {
                        Log.i("moveForward", "Navigating from ScanResult")

                        activity?.let { act ->
                            AdState.showInterstitialAd(act, ImageSource(navController, 12), 6)
                        }
                    }
                    isFromExit -> {
                        // The exit route only pops the back stack, and only while the fragment is
                        // added.
                        val exitNavController: NavController? = if (isAdded) {
                            findNavController()
                        } else {
                            null
                        }
                        exitNavController?.popBackStack()
                    }
                    else -> {
                        Log.i("moveForward", " Navigating to Home11 ")
                        val homeNavController = if (isAdded) findNavController() else null
                        if (homeNavController != null) {
                            homeNavController.navigate(R.id.newHomeFragment, null, null)
                        }
                    }
                }
            }
        }
    }
}


}
