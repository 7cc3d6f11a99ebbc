/*
 * Shows a premium upsell screen. onViewCreated fills the price, discount and title texts from
 * BillingHelper and PremiumTextProvider, reads the entry flags from the fragment arguments, and
 * hands the close, dismiss, plan-card and upgrade clicks to listeners that receive this fragment.
 * moveForward then leaves the screen, choosing its target from the entry flags, so the arguments
 * must be read before it runs. A back-press callback is added on resume and removed on pause, and
 * AdState.isBlocked is false while the view is shown and set to true when it is destroyed.
 */
package com.gardevex.qrscannerlite.ui.fragments.new_premium

import app.callbacks2.BillingHelper
import databinding.NewPremiumOneBinding
import app.main.DebouncedClickListener
import androidx.navigation.fragment.findNavController
import app.main.selectedLanguage
import app.ui.tasks.UiActionTask
import prefs.AppPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import onboarding.BackPressCallback
import ads.AdState
import home.HomeOrScanNavigationAction
import pricing.PremiumTextProvider
import ui.premium.trial.PremiumOptionClickListener

class NewPremiumOne : Fragment() {
    /**
     * The entry flags stay false until onViewCreated copies them from the arguments, and only
     * moveForward reads them.
     */
    var fromCamera: Boolean = false
    var fromSplash: Boolean = false
    var fromGalleryScan: Boolean = false
    var fromHome : Boolean = false
    var fromExit: Boolean = false
    var fromCreate: Boolean = false
    var fromScanResult: Boolean = false

    var qrCodeModel: QRCodeHistoryModel? =null
    var exitCallback: BackPressCallback? = null
    var selectedPath: String = ""
    /**
     * Only the values 1 and 2 change anything in applyTextColors; any other value leaves the
     * colours as they are.
     */
    var themeMode = 1

    /**
     * The callback is tied to viewLifecycleOwner, so it is dropped with the view even if onPause
     * never removes it.
     */
    fun registerBackCallback() {
        Log.i("check_back", "handleOnBackPressed:called ")
        exitCallback = BackPressCallback(true, 5)
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, exitCallback!!)
    }

    fun moveForward() {
        // findNavController fails on a fragment that is not attached, so a detached fragment gets
        // a null controller and returns at the destination check below.
        val navController = if (isAdded) findNavController() else null

        val currentDestination = navController?.currentBackStackEntry?.destination

        // This guard makes repeated calls do nothing once the first call has navigated away. It
        // also means that past this point navController is not null, which the later `!!` relies
        // on.
        if (currentDestination?.id != R.id.newPremiumOne) return

        // Popping newPremiumOne inclusively removes this screen from the back stack, so Back from
        // the next screen does not return here.
        val navOptions = NavOptions.Builder()
            .setPopUpTo(R.id.newPremiumOne, true)
            .build()


        // The flags are checked in this order, so if several are true the first one decides. For
        // example, with fromSplash and fromHome both true, the splash branch runs.
        if(fromSplash) {

            Log.d("TAG", "moveForwarddebug0: ")

            // If the preference was never written, the default of true sends the user to
            // splashTwo.
            if (AppPreferences.sharedPreferences.getBoolean("StartFirstPref", true)) {
                navController?.navigate(R.id.splashTwo, null, navOptions)
            } else {
                Log.d("TAG", "moveForwarddebug11: ")
                navController?.navigate(R.id.scanner, null, navOptions)
            }
        } else if (fromCamera){
           Log.d("TAG", "moveForwarddebug2: ")
            activity
        } else if (fromGalleryScan){
            bundleOf("selectedPath" to selectedPath)
            activity
        } else if (fromCreate) {
            // Hands on the model taken from the arguments; it is null if the caller did not pass
            // one.
            val args = bundleOf("qrCodeModel" to qrCodeModel)
            navController?.navigate(R.id.codeResult, args, navOptions)
        } else if (fromHome || fromScanResult) {
            // Navigation in this branch is left to AdState and HomeOrScanNavigationAction rather
            // than being done here.
            activity?.let { AdState.showInterstitialAd(it, HomeOrScanNavigationAction(navController!!, 11), 6) }
        } else if (fromExit) {
            // navigateUp does not use navOptions, so only the normal up behaviour applies.
            navController?.navigateUp()
        } else {
            Log.d("TAG", "moveForwarddebug3: ")
            navController?.navigate(R.id.googleIAP, null, navOptions)

        }
    }
    fun applyTextColors() {
        // A missing NightSwitch value counts as 1, so isSwitched is true by default.
        val isSwitched = AppPreferences.sharedPreferences.getInt("NightSwitch", 1) == 1
        // Because the value is lazy, the configuration is only read when isSwitched is false,
        // since the `&&` below skips it otherwise.
        val isSystemNightModeOn by lazy { (requireContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES }

        if (!isSwitched && isSystemNightModeOn) return

        // Theme 1 uses white heading texts with black price texts, and theme 2 uses the reverse.
        when (themeMode) {
            1 -> {

                binding.titleText.setTextColor(Color.WHITE)
                binding.descriptionText.setTextColor(Color.WHITE)
                binding.strikeText.setTextColor(Color.WHITE)
                binding.lifetimeText.setTextColor(Color.BLACK)
                binding.priceText.setTextColor(Color.BLACK)
            }

            2 -> {
                binding.titleText.setTextColor(Color.BLACK)
                binding.descriptionText.setTextColor(Color.BLACK)
                binding.strikeText.setTextColor(Color.BLACK)
                binding.lifetimeText.setTextColor(Color.WHITE)
                binding.priceText.setTextColor(Color.WHITE)
            }
        }
    }

    lateinit var binding : NewPremiumOneBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is assigned here, so touching it before onCreateView throws. It is inflated
        // without the container and is not attached to it.
        binding = NewPremiumOneBinding.inflate(layoutInflater)
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        AdState.isBlocked = true
    }

    override fun onPause() {
        super.onPause()
        exitCallback?.isEnabled = false
        exitCallback?.remove()
    }

    override fun onResume() {
        super.onResume()
        AdState.isBlocked = false
        registerBackCallback()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // AdState.isBlocked is cleared here and again in onResume, and set to true only in
        // onDestroyView.
        AdState.isBlocked = false
        // ---- PRICE SETUP ----
        activity?.let { activity ->

            // Monthly Price
            binding.priceText.text =
                buildString {
                    BillingHelper(activity)
                    append(BillingHelper.getProductPriceInfo("qrmonthlyplannew","")?.price)
                    append(getString(R.string.mnth))
                }

            // Static Lifetime Price
            binding.strikeText.text = PremiumTextProvider.getPriceSymbol(activity) + getString(R.string.lifeprice)

            // Discount Logic
            val discount = PremiumTextProvider.getSavedLabel(activity)

            // When there is no discount label, the title shows the lifetime text and the
            // strike-through price and divider are hidden. When a label is present, it is shown
            // followed by the R.string.dis text.
            if (discount.isNullOrBlank() || discount.isEmpty()) {
                binding.descriptionText.text = PremiumTextProvider.getPriceSymbol(activity) + getString(R.string.enjoy_price)
                binding.titleText.text = getString(R.string.lifetime_access)
                binding.strikeText.visibility = View.GONE
                binding.dividerView.visibility = View.GONE
            } else {
                binding.titleText.text = getString(R.string.savemore)
                binding.descriptionText.text = StringBuilder(discount).append(getString(R.string.dis)).toString()
            }

            // Strike Effect
            binding.strikeText.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        }

        selectedLanguage += 1

        fromCamera = arguments?.getBoolean("fromCamera") ?: false
        fromSplash = arguments?.getBoolean("fromSplash") ?: false
        fromGalleryScan = arguments?.getBoolean("fromGalleryScan") ?: false
        fromHome = arguments?.getBoolean("fromHome") ?:  false
        fromExit = arguments?.getBoolean("fromExit") ?: false
        fromCreate  = arguments?.getBoolean("fromCreate") ?: false
        fromScanResult = arguments?.getBoolean("fromScanResult") ?: false
        // getBoolean returns false when a key is missing, and the elvis operator covers arguments
        // that are null.
        qrCodeModel = arguments?.getParcelable("qrCodeModel")
        selectedPath = arguments?.getString("selectedPath").toString()

        binding.closeButton.setOnClickListener(
            PremiumOptionClickListener(this, 0)
        )
        binding.dismissText.setOnClickListener(
            PremiumOptionClickListener(this, 1)
        )
        registerBackCallback()
        binding.yearlyCard.setOnClickListener(
            PremiumOptionClickListener(this, 2)
        )
        binding.monthlyCard.setOnClickListener(
            PremiumOptionClickListener(this, 3)
        )

        activity?.let { activity->
            binding.upgradeNowBtn.setOnClickListener(DebouncedClickListener(activity, 600L, "", UiActionTask(4,this,activity).let { task -> { task() } }))
        }
    }
}
