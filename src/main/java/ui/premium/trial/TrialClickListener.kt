/*
 * Handles clicks on the weekly trial screen, where the integer type picks the action and three
 * untyped slots hold what that action needs. Type 0 dismisses a dialog, starts the weekly purchase
 * and then observes the shared purchase LiveData through TrialPurchaseObserver in mode 0. Type 1
 * selects the weekly plan and sets the CTA label. Any other type hands everything to s1_2.T.
 */
package ui.premium.trial

import android.app.Activity
import android.app.Dialog
import android.view.View
import purchase.PurchaseStatus
import app.ui.binding.TrialFragmentBinding
import app.ui.tasks.LiveDataObserver
import app.callbacks2.BillingHelper
import com.applovin.impl.s1_2
import com.applovin.impl.sdk.j_2
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.new_premium.WeaklyTrialFragment

class TrialClickListener : View.OnClickListener {
    // Selects which click action this listener performs
    val type: Int
    /**
     * What this holds depends on type: the fragment for types 0 and 1, and an s1_2 otherwise.
     * onClick casts context and payload the same way, so a value of the wrong kind throws
     * ClassCastException.
     */
    val source: Any?
    val context: Any?
    val payload: Any?

    constructor(type: Int, source: Any?, context: Any?, payload: Any?) {
        this.type = type
        this.source = source
        this.context = context
        this.payload = payload
    }

    /**
     * Builds a type 1 listener with the fragment in source, the binding in context and the text in
     * payload.
     */
    constructor(
        binding: TrialFragmentBinding,
        fragment: WeaklyTrialFragment,
        text: String
    ) : this(1, fragment, binding, text)

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val fragment = source as WeaklyTrialFragment
                fragment.logFobEvent("fob_miss_trial_dialouge_purchsed")
                val dialog = context as Dialog?
                dialog?.dismiss()

                if (fragment.activity != null) {
                    // A blank payload buys the plain weekly plan with an empty offer, and any
                    // other text asks for the weeklytrial offer.
                    if ((payload as String).isBlank()) {
                        val activity = fragment.requireActivity()
                        BillingHelper(activity)
                        BillingHelper.purchase(activity, "weekly", "")
                    } else {
                        val activity = fragment.requireActivity()
                        BillingHelper(activity)
                        BillingHelper.purchase(activity, "weekly", "weeklytrial")
                    }

                    // The observer is bound to the fragment's view lifecycle, so LiveData stops
                    // delivering to it once that view is destroyed.
                    PurchaseStatus.purchaseLiveData.observe(
                        fragment.viewLifecycleOwner,
                        LiveDataObserver(3, TrialPurchaseObserver(fragment, 0))
                    )
                }
            }

            1 -> {
                val binding = context as TrialFragmentBinding
                val weekly = binding.weeklyOption
                weekly.isSelected = true
                binding.yearlyOption.isSelected = false
                // Clearing this flag stops TrialPurchaseObserver from logging a later purchase as
                // yearly_purchased.
                WeaklyTrialFragment.isTrialScreenActive = false
                val fragment = source as WeaklyTrialFragment
                fragment.reviewShown = true
                fragment.trialLoaded = false
                fragment.logTrialEvent("weakly_select")
                weekly.setSelected(fragment.reviewShown)
                weekly.setSelected(!fragment.trialLoaded)
                val text = payload as String
                // Blank text shows try_for_free, and any other text shows
                // gift_early_payment_offer.
                val ctaText = if (text.isBlank()) {
                    fragment.getString(R.string.try_for_free)
                } else {
                    fragment.getString(R.string.gift_early_payment_offer)
                }
                binding.ctaText.text = ctaText
            }

            else -> {
                s1_2.T(
                    source as s1_2,
                    context as Activity,
                    payload as j_2,
                    v
                )
            }
        }
    }
}
