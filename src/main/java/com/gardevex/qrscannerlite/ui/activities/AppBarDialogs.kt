package com.gardevex.qrscannerlite.ui.activities

import com.gardevex.qrscannerlite.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dialogs.ConfirmDialogBinding

/** The app bar's premium button: a sheet offering premium; billing answers unpaid here. */
fun showBillingSheet(activity: MainActivity) {
    val sheet = BottomSheetDialog(activity, R.style.BottomSheetDialogTheme)
    val binding = ConfirmDialogBinding.inflate(activity.layoutInflater)
    binding.txtHeading.text = activity.getString(R.string.premium)
    binding.txtBody.text = activity.getString(R.string.premium_message)
    binding.btnCancel.text = activity.getString(R.string.close)
    binding.btnCancel.setOnClickListener { sheet.dismiss() }
    binding.btnDone.text = activity.getString(R.string.premium)
    binding.btnDone.setOnClickListener {
        MainActivity.logEvent("premium_sheet_continue")
        sheet.dismiss()
    }
    sheet.setContentView(binding.root)
    sheet.show()
}

/** The app bar's help button. */
fun showAllInforDialog(activity: MainActivity) {
    MaterialAlertDialogBuilder(activity)
        .setTitle(activity.getString(R.string.help))
        .setMessage(activity.getString(R.string.help_message))
        .setPositiveButton(activity.getString(R.string.close), null)
        .show()
}
