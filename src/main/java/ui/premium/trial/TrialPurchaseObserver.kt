/*
 * Reacts to purchase results from the purchase LiveData and moves the trial screen on. Mode 0 is
 * used by the dialog purchase in TrialClickListener and only goes to the premium success screen on
 * true. Any other mode picks an analytics event from isTrialScreenActive and the weeklytrial
 * price. After a 500 ms delay it then either opens the dashboard, popping the trial screen, or
 * navigates up, depending on NewSplashScreen.animationStarted.
 */
package ui.premium.trial

import android.util.Log
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.callbacks2.BillingHelper
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.new_premium.WeaklyTrialFragment
import com.gardevex.qrscannerlite.ui.fragments.new_splash.NewSplashScreen
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements a plain function type so that it can be passed as the callback given to
 * LiveDataObserver.
 */
class TrialPurchaseObserver(
    val fragment: WeaklyTrialFragment,
    val isEventFob: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (this.isEventFob) {
            0 -> {
                // Null and false are both ignored here, and only an explicit true navigates.
                if ((value as Boolean?) == true) {
                    fragment.logFobEvent("fob_miss_trial_dialouge_purchsed")
                    fragment.findNavController().navigate(R.id.action_weaklyTrialFragment_to_premiumSuccessfulFragment)
                }
            }

            else -> {
                // Pops weaklyTrialFragment inclusively, so going back from the dashboard does not
                // return to the trial screen.
                val navOptions = NavOptions.Builder()
                    .setPopUpTo(R.id.weaklyTrialFragment, true)
                    .build()
                val requireContext = fragment.requireActivity()
                BillingHelper(requireContext)
                val priceInfo = BillingHelper.getPriceInfo("weekly", "weeklytrial")
                // A missing price or offer becomes an empty string, which sends a purchase to the
                // plain purchased branch below.
                val pricingMessage = priceInfo?.price ?: ""
                if (value as Boolean) {
                    Log.i("observePremium", "observePremium: $value")
                    // The order of these branches decides the event. A still-active trial screen
                    // logs yearly_purchased, a blank price logs purchased, and anything else logs
                    // free_trial_purchased. For example, a price of "" with the flag cleared logs
                    // purchased.
                    if (WeaklyTrialFragment.isTrialScreenActive) {
                        fragment.logTrialEvent("yearly_purchased")
                        fragment.lifecycleScope.launch {
                            // The delay comes before navigation, and isAdded is checked again
                            // afterwards because the fragment may have been removed in the
                            // meantime.
                            delay(500L)
                            if (NewSplashScreen.animationStarted) {
                                if (fragment.isAdded) {
                                    fragment.findNavController().navigate(
                                        R.id.action_weaklyTrialFragment_to_dashboardFragment,
                                        null,
                                        navOptions
                                    )
                                }
                            } else {
                                // If the splash animation has not started, the screen pops back
                                // with navigateUp instead of opening the dashboard.
                                fragment.findNavController().navigateUp()
                            }
                        }
                    } else if (pricingMessage.isBlank()) {
                        fragment.lifecycleScope.launch {
                            delay(500L)
                            if (NewSplashScreen.animationStarted) {
                                if (fragment.isAdded) {
                                    fragment.findNavController().navigate(
                                        R.id.action_weaklyTrialFragment_to_dashboardFragment,
                                        null,
                                        navOptions
                                    )
                                }
                                // In this branch the event is logged after navigation, inside the
                                // delayed coroutine, while the other two branches log before
                                // launching it.
                                fragment.logTrialEvent("purchased")
                            } else {
                                fragment.findNavController().navigateUp()
                                fragment.logTrialEvent("purchased")
                            }
                        }
                    } else {
                        fragment.logTrialEvent("free_trial_purchased")
                        fragment.lifecycleScope.launch {
                            delay(500L)
                            if (NewSplashScreen.animationStarted) {
                                if (fragment.isAdded) {
                                    fragment.findNavController().navigate(
                                        R.id.action_weaklyTrialFragment_to_dashboardFragment,
                                        null,
                                        navOptions
                                    )
                                }
                            } else {
                                fragment.findNavController().navigateUp()
                            }
                        }
                    }
                }
            }
        }
    }
}
