/*
 * Shows a discounted premium offer: it inflates and binds the layout, fills the price labels from
 * billing lookups, builds a highlighted headline, and wires the close, plan and purchase clicks.
 * The chosen plan is kept in selectedPlan. selectPlan shows the new plan's layout and passes the
 * old key to deselectPlan, which hides that plan's layout. The lifecycle callbacks call d_2.u with
 * a tag and set AdState.isScreenClosed. It is false while the screen is created or resumed and
 * true once its view is destroyed. A back-press callback is added in onResume and removed in
 * onPause, so each return to the screen attaches a new one.
 */
package com.gardevex.qrscannerlite.ui.fragments.new_premium

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Paint
import app.callbacks2.BillingHelper
import ui.premium.trial.PlanClickListener
import app.ui.tasks.ActionClickListener
import app.ui.tasks.UiActionTask
import onboarding.BackPressCallback
import ui.premium.trial.PremiumPreloadThread
import app.main.DebouncedClickListener
import prefs.AppPreferences
import utils.hide
import utils.show
import com.bumptech.glide.d_2
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import ads.AdState
import pricing.PremiumTextProvider
import app.ui.binding.PremiumDiscountBinding
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

class PremiumDiscountScreen : Fragment() {
    /**
     * Assigned in onCreateView, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: PremiumDiscountBinding
    /**
     * Empty until the first selectPlan call. onViewCreated selects "yearly", so after that it
     * holds one of the three plan keys.
     */
    var selectedPlan: String = ""
    /**
     * Replaced on every onResume and detached again in onPause.
     */
    var callback: BackPressCallback? =null
    var retryCount = 2


    /**
     * A key that matches no branch changes nothing. Switching from yearly to monthly shows
     * monthlyLayout, hides yearlyLayout and saveFifty, then stores "monthly".
     */
    fun selectPlan(plan: String) {
        when (plan) {
            "monthly" -> {
                // Without this guard, choosing the current plan again would show its layout and
                // then hide it through deselectPlan.
                if (selectedPlan != "monthly") {
                    binding.monthlyLayout.show()
                    deselectPlan(selectedPlan)
                }
                selectedPlan = "monthly"
            }

            "lifetime" -> {
                if (selectedPlan != "lifetime") {
                    binding.lifeTimeLayout.show()
                    deselectPlan(selectedPlan)
                }
                selectedPlan = "lifetime"
            }

            "yearly" -> {
                if (selectedPlan != "yearly") {
                    binding.yearlyLayout.show()
                    // The saveFifty badge follows the yearly plan and is hidden again in
                    // deselectPlan's yearly branch.
                    binding.saveFifty.show()
                    deselectPlan(selectedPlan)
                }
                selectedPlan = "yearly"
            }
        }
    }

    /**
     * An empty or unknown key matches no branch, so the first selection hides nothing.
     */
    fun deselectPlan(plan: String) {
        when (plan) {
            "monthly" -> {
                binding.monthlyLayout.hide()
            }

            "lifetime" -> {
                binding.lifeTimeLayout.hide()
            }

            "yearly" -> {
                binding.yearlyLayout.hide()
                binding.saveFifty.hide()

            }

        }
    }

 
 

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        
        // The view is inflated without a parent, and binding gives later callbacks access to its
        // children.
        val v = layoutInflater.inflate(R.layout.premium_discount, null, false)
        binding = PremiumDiscountBinding.bind(v)



        return v
    }

    override fun onDestroy() {
        super.onDestroy()
        d_2.u(this@PremiumDiscountScreen, "discount_lifecycle_onDestroy")
   
    }

    override fun onDestroyView() {
        super.onDestroyView()
        d_2.u(this@PremiumDiscountScreen, "discount_lifecycle_onDestroyView")




        // Only this callback sets the flag to true. onViewCreated, onResume and onPause set it
        // back to false.
        AdState.isScreenClosed=true
    }


    override fun onPause() {
        super.onPause()
        d_2.u(this@PremiumDiscountScreen, "discount_lifecycle_onPause")

        AdState.isScreenClosed=false
        // The callback is disabled and removed from the dispatcher, so back presses while paused
        // do not reach it. onResume adds a new one.
        callback?.run {
            isEnabled = false
            remove()
        }

    }

    override fun onResume() {
        super.onResume()

        d_2.u(this@PremiumDiscountScreen, "discount_lifecycle_onResume")

        AdState.isScreenClosed=false
         callback = BackPressCallback(true, 7)

        // Because it is registered with viewLifecycleOwner, the dispatcher also drops it when the
        // view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback!!)

    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //----- IAP setup--------------------------------------------------------------------------------------------------------
        this@PremiumDiscountScreen.activity?.let { ctx ->


            binding.monthlyPrice.text = BillingHelper(ctx).getPriceInfo(
                "qrmonthlyplannew",
                ""
            )?.price

            binding.originalPrice.text = PremiumTextProvider.getOriginalPrice(ctx)
            binding.featureText.text = PremiumTextProvider.getFeatureText(ctx)

            binding.lifeTimePrice.text = (
                BillingHelper(ctx)
                    .fetchInAppPriceSafe("qr_lifetime")
                )?.price

            // This assignment replaces all existing paint flags, leaving only strike-through on
            // the original price.
            binding.originalPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG

        }

        d_2.u(this@PremiumDiscountScreen, "discount_lifecycle_onViewCreated")

        AdState.isScreenClosed=false
        // Runs while selectedPlan is still empty, so only the yearly layout and its badge are
        // shown.
        selectPlan("yearly")

        PremiumPreloadThread(this).start()


        this@PremiumDiscountScreen.activity?.let { ctx ->

            val shouldChangeToDarkBack = AppPreferences.sharedPreferences.getInt("NightSwitch", 1) != 1
                    && (requireContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

            if (shouldChangeToDarkBack) {
                binding.icon1.setImageResource(R.drawable.ic_premium_still)
                binding.icon2.setImageResource(R.drawable.discount_premium)

            } else {

                binding.icon1.setImageResource(R.drawable.premium_still)
                binding.icon2.setImageResource(R.drawable.discount_premium_wht)

            }

            val part1 = ctx.resources.getString(R.string.get)
            val part2 =
                ctx.resources.getString(R.string.ninetyPercentOff)

            val part3 = ctx.resources.getString(R.string.ninetyPercentTitleEnd)

            // Builds "part1 part2 part3". part2 is coloured selected_yellow and drawn 1.2 times
            // larger. The spans set on coloredPart are kept when it is appended.
            val finalText = SpannableStringBuilder()
            val coloredPart = SpannableString(part2)
            val color = ContextCompat.getColor(ctx, R.color.selected_yellow)
            val blueColor = ForegroundColorSpan(color)
            val relativeSizeSpan1 = RelativeSizeSpan(1.2f)

            coloredPart.setSpan(
                blueColor,
                0,
                coloredPart.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            coloredPart.setSpan(
                relativeSizeSpan1,
                0,
                coloredPart.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            ) // Increase the size

            finalText.append(part1)
            finalText.append(" ")
            finalText.append(coloredPart)
            finalText.append(" ")
            finalText.append(part3)

            binding.discountText.text = finalText

        }

        // Missing arguments fall back to false, an empty string, or null for the parcelable model.
        val fromCamera = arguments?.getBoolean("fromCamera") ?: false
        val fromGalleryScan = arguments?.getBoolean("fromGalleryScan") ?: false
        val selectedPath =
            arguments?.getString("selectedPath") ?: ""
        val fromHome = arguments?.getBoolean("fromHome") ?: false
        val fromExit = arguments?.getBoolean("fromExit") ?: false
        val fromCreate = arguments?.getBoolean("fromCreate") ?: false
        val obj = arguments?.getParcelable<QRCodeHistoryModel>("qrCodeModel")


        // The close and later buttons get listeners built with the same argument.
        binding.closeButton.setOnClickListener(ActionClickListener(1))

        binding.laterButton.setOnClickListener(ActionClickListener(1))

        // Each plan layout gets its own PlanClickListener bound to this fragment, with a different
        // number for each layout.
        binding.monthlyLayout.setOnClickListener(PlanClickListener(this, 1))
        binding.lifeTimeLayout.setOnClickListener(PlanClickListener(this, 2))
        binding.yearlyLayout.setOnClickListener(PlanClickListener(this, 0))

        // The UiActionTask is created once, and the lambda passed to DebouncedClickListener with
        // 600L invokes that same task on each call.
        this@PremiumDiscountScreen.activity?.let { ctx ->
            binding.upgradeNowBtn.setOnClickListener(
                DebouncedClickListener(
                    ctx,
                    600L, "", UiActionTask(
                        5,
                        this@PremiumDiscountScreen,
                        ctx
                    ).let { task -> { task() } }
                )
            )
        }
    }


}
