/*
 * Handles clicks on the weekly-trial fragment, with the behaviour chosen by the action code.
 * Actions 0 and 2 both close the screen along the same path and differ only in isCrossClosed and
 * in which first-run close event they log. That path reads run_count and the weekly trial price,
 * either shows the trial dialog once or navigates forward, and then sets the shared flag
 * isPremiumFlow. Action 1 opens the policy page, and any other value only logs a dialog click.
 */
package ui.premium.trial

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import app.callbacks2.BillingHelper
import prefs.AppPreferences
import com.gardevex.qrscannerlite.ui.fragments.new_premium.WeaklyTrialFragment

class WeeklyTrialClickListener(
    val fragment: WeaklyTrialFragment,
    val action: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {

                // If run_count was never stored it defaults to 1, so a missing value counts as a
                // first run.
                val runCount = AppPreferences.sharedPreferences.getInt("run_count", 1)

                fragment.hasEventSuffix = true

                fragment.isCrossClosed = true
                // btnClose ends up selected here, and also in action 2, where isCrossClosed is false but
                // is negated.
                fragment.binding.btnClose.isSelected = fragment.isCrossClosed

                BillingHelper(fragment.requireActivity())
                // A null price info or null price becomes an empty string before the blank check.
                val state = BillingHelper.getProductPriceInfo("weekly","weeklytrial")?.price ?: ""
                // With a blank price the trial dialog is never shown. The cross-close event is
                // logged only on a first run before isPremiumFlow is set, and closed_from is
                // logged otherwise.
                if (state.isBlank()){

                    if (!WeaklyTrialFragment.isPremiumFlow && runCount == 1) {
                        fragment.logCrossCloseEvent()
                    }else{
                        fragment.logTrialEvent("closed_from")
                    }

                    fragment.navigateForward()
                }else{
                    // The dialog appears only when run_count is 1 and isSplashFlowDone is false.
                    // Setting the flag afterwards sends later clicks to the navigate-forward
                    // branch for as long as it stays true.
                    if (runCount == 1 && !WeaklyTrialFragment.isSplashFlowDone){

                        if (!WeaklyTrialFragment.isPremiumFlow) {
                            fragment.logCrossCloseEvent()
                        }else{
                            fragment.logTrialEvent("closed_from")
                        }

                        fragment.showTrialDialog()

                        WeaklyTrialFragment.isSplashFlowDone = true

                    }else {

                        Log.d("isDialogShow", "isDialogShow: ")
                        if (!WeaklyTrialFragment.isPremiumFlow) {
                            fragment.logTrialEvent("closed_from")
                        }else{
                            fragment.logTrialEvent("closed_from")
                        }
                        fragment.navigateForward()


                    }
                }

                // This is set after every close click, so while it stays true later closes never
                // log the first-run cross-close event.
                WeaklyTrialFragment.isPremiumFlow = true

            }
            1->{
                fragment.logEvent("privacy ")
                // Any exception from launching the view intent, for example when no app handles
                // the URL, becomes a short toast.
                try {
                    val url =
                        "https://policy.example/home"
                    val browse = Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            url
                        )
                    )

                    // When the fragment has no view, the context is null, so nothing is launched
                    // and no toast appears.
                    fragment.view?.context?.startActivity(browse)
                } catch (e: Exception) {
                    Toast.makeText(fragment.view?.context, "Can't open policy", Toast.LENGTH_SHORT)
                        .show()
                }
            }
            2 -> {

                // Same flow as action 0, except that isCrossClosed is cleared and the text-close
                // event is logged in place of the cross-close event.
                val runCount = AppPreferences.sharedPreferences.getInt("run_count", 1)

                fragment.hasEventSuffix = true

                fragment.isCrossClosed = false

                fragment.binding.btnClose.isSelected = fragment.isCrossClosed.not()

                BillingHelper(fragment.requireActivity())
                val state = BillingHelper.getProductPriceInfo("weekly","weeklytrial")?.price ?: ""
                if (state.isBlank()){

                    if (!WeaklyTrialFragment.isPremiumFlow && runCount == 1) {
                        fragment.logTextCloseEvent()
                    }else{
                        fragment.logTrialEvent("closed_from")
                    }

                    fragment.navigateForward()
                }else{
                    if (runCount == 1 && !WeaklyTrialFragment.isSplashFlowDone){

                        if (WeaklyTrialFragment.isPremiumFlow) {
                            fragment.logTrialEvent("closed_from")
                        }else{
                            fragment.logTextCloseEvent()
                        }

                        fragment.showTrialDialog()
                        WeaklyTrialFragment.isSplashFlowDone = true

                    }else {

                        Log.d("isDialogShow", "isDialogShow: ")
                        if (!WeaklyTrialFragment.isPremiumFlow) {
                            fragment.logTrialEvent("closed_from")
                        }else{
                            fragment.logTrialEvent("closed_from")
                        }
                        fragment.navigateForward()

                    }
                }

                WeaklyTrialFragment.isPremiumFlow = true
            }
            else -> {
                // Reached for any action other than 0, 1 or 2. It only logs and does not navigate.
                fragment.logEvent("fob_miss_trial_dialouge_clicked")
                Log.d("Dialogevent", "Dialog was clicked by the user")
            }
        }
    }
}
