/*
 * Actions behind the app bar's buttons, each taking the MainActivity that hosts them.
 */
package com.gardevex.qrscannerlite.ui.activities

import com.gardevex.qrscannerlite.R
import androidx.core.os.bundleOf
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * The app bar's premium button: opens the premium offer (the weekly trial sheet) as opened from
 * home, so closing it goes back there.
 */
fun showBillingSheet(activity: MainActivity) {
    MainActivity.logEvent("premium_button_clicked")
    // If the activity has no navController yet, the call does nothing and no sheet opens.
    activity.navController?.navigate(R.id.weaklyTrialFragment, bundleOf("fromHome" to true))
}

/** The app bar's help button. */
fun showAllInforDialog(activity: MainActivity) {
    // The close button has a null listener, so it only dismisses the dialog.
    MaterialAlertDialogBuilder(activity)
        .setTitle(activity.getString(R.string.help))
        .setMessage(activity.getString(R.string.help_message))
        .setPositiveButton(activity.getString(R.string.close), null)
        .show()
}
