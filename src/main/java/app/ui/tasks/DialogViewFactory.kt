/*
 * Acts as a no-argument function whose result depends on the case number i. Some cases build a new
 * Dialog on the activity, some inflate a layout and wrap its views in a binding, and the rest run
 * an action on the activity and return Unit. The binding cases look up each required view by ID
 * and throw a NullPointerException naming the missing resource, so a layout without one of those
 * IDs fails as soon as it is inflated. Every navigation call is skipped when the activity's
 * navController is null, and the final branch hands tag deletion to a background coroutine.
 */
package app.ui.tasks

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.main.currentLanguage
import app.ui.binding.ButtonsBinding
import app.ui.binding.CardButtonBinding
import app.ui.binding.InfoBinding
import app.ui.binding.ListItemBinding
import app.ui.binding.RadioCardBinding
import app.ui.binding.RadioGroupBinding
import app.ui.binding.RatingBinding
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.ChipGroup
import com.google.android.material.divider.MaterialDivider
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import kotlin.Unit
import androidx.core.os.bundleOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The single field i picks the case; cases 0 to 22 are listed explicitly, and every other value,
 * negatives included, reaches the final branch.
 */
class DialogViewFactory(val activity: MainActivity, val i: Int):
    Function0<Any?> {
    override fun invoke(): Any {
        // The return type differs by case (a Dialog, a binding or Unit), so a caller must cast the
        // Any result to what its chosen case produces.
        return when(i){
            0->{
                // Cases 0, 2, 4, 6, 10, 17 and 21 are identical: each returns a new Dialog on the
                // activity, with no content view, window settings or listeners applied here.
                Dialog(activity)
            }
            1->{
                // Inflating with a null parent and attachToRoot false returns the layout's own
                // root, detached; the layout params on that root are not applied because there is
                // no parent to read them against.
                val rootView: View = activity.layoutInflater.inflate(R.layout.card_button, null, false)
                // This lookup keeps no reference, and neither do the title, OK-text and message
                // lookups below; they only make the case throw when the layout lacks the view.
                // Only button2 is passed to the binding.
                rootView.findViewById<Button>(R.id.mTxtTextContent)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(
                            R.id.mTxtTextContent
                        )
                    ))
                val rootViewId2 = rootView.findViewById<Button>(R.id.button2)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(
                            R.id.button2
                        )
                    ))
                // The title and message IDs come from the appcompat library's R class, so the
                // layout must use those library IDs rather than app-defined ones.
                rootView.findViewById<TextView>(androidx.appcompat.R.id.title)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(
                            androidx.appcompat.R.id.title
                        )
                    ))
                rootView.findViewById<TextView>(R.id.mTxtOkText)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(
                            R.id.mTxtOkText
                        )
                    ))
                rootView.findViewById<TextView>(androidx.appcompat.R.id.message)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(
                            androidx.appcompat.R.id.message
                        )
                    ))
                    // The root must be a MaterialCardView or the cast throws ClassCastException;
                    // the return exits invoke directly with the binding.
                    return CardButtonBinding(
                        rootView as MaterialCardView,
                        rootViewId2)
            }
            2->{
                Dialog(activity)
            }
            3->{

                // The card_ui case uses the same pattern: six text views are kept for InfoBinding,
                // and the chip group, the OK text and the two dividers are only checked for
                // presence.
                val rootView: View = activity.getLayoutInflater().inflate(R.layout.card_ui, null, false)
                val rootViewId = rootView.findViewById<TextView>(R.id.mTxtTextTitle)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(
                            R.id.mTxtTextTitle
                        )
                    ))
                val textSubTitle = rootView.findViewById<TextView>(R.id.mTxtSubtitle)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(
                            R.id.mTxtSubtitle
                        )
                    ))
                val textContent = rootView.findViewById<TextView>(R.id.mTxtTextContent)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(
                            R.id.mTxtTextContent
                        )
                    ))
                val barcodeDetectedType = rootView.findViewById<TextView>(R.id.mTxtBarcodeDetectedType)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(
                            R.id.mTxtBarcodeDetectedType
                        )
                    ))
                val sizeOfTheFile = rootView.findViewById<TextView>(R.id.mTxtSizeOfTheFile)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(
                            R.id.mTxtSizeOfTheFile
                        )
                    ))
                // s holds the mTxtScanTime view and becomes the last argument to InfoBinding.
                val s = rootView.findViewById<TextView>(R.id.mTxtScanTime)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(
                            R.id.mTxtScanTime
                        )
                    ))
                rootView.findViewById<ChipGroup>(R.id.tag_dropdown)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(
                            R.id.tag_dropdown
                        )
                    ))
                rootView.findViewById<TextView>(R.id.mTxtOkText)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(
                            R.id.mTxtOkText
                        )
                    ))
                rootView.findViewById<MaterialDivider>(R.id.bg_divider)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(
                            R.id.bg_divider
                        )
                    ))
                rootView.findViewById<MaterialDivider>(R.id.bg_space_divider)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(
                            R.id.bg_space_divider
                        )
                    ))
                // The arguments are positional: title, subtitle, content, detected type, file size
                // and then scan time, in the order they were looked up. The root cast requires a
                // ConstraintLayout.
                return InfoBinding(
                    rootView as ConstraintLayout,
                    rootViewId,
                    textSubTitle,
                    textContent,
                    barcodeDetectedType,
                    sizeOfTheFile,
                    s,
                )
            }
            4->{
                Dialog(activity)
            }
            5->{
                // dialog_with_list_item follows the same check-then-bind pattern and yields a
                // ListItemBinding built from ten arguments, the root included.
                val rootView: View = activity.getLayoutInflater().inflate(R.layout.dialog_with_list_item, null, false)
                // dialogTitle holds the mTxtSubtitle view and descriptionTitle holds the
                // mTxtTextContent view; the binding receives them in those two positions.
                val dialogTitle = rootView.findViewById<TextView>(R.id.mTxtSubtitle)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(
                            R.id.mTxtSubtitle
                        )
                    ))
                val descriptionTitle = rootView.findViewById<TextView>(R.id.mTxtTextContent)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(
                            R.id.mTxtTextContent
                        )
                    ))
                // Both radio groups and the OK text must exist but are not passed on; the four
                // sort options are kept as separate RadioButtons.
                rootView.findViewById<RadioGroup>(R.id.alertDialogForDropDown_radioGroup)
                        ?: throw NullPointerException(
                            "Missing required view with ID: ".plus(
                            rootView.resources.getResourceName(
                                R.id.alertDialogForDropDown_radioGroup
                            )
                        ))
                rootView.findViewById<RadioGroup>(R.id.mLayRadioGroupSortBy)
                        ?: throw NullPointerException(
                            "Missing required view with ID: ".plus(
                            rootView.resources.getResourceName(
                                R.id.mLayRadioGroupSortBy
                            )
                        ))
                val rbAtoZ = rootView.findViewById<RadioButton>(R.id.rb_a_to_z)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(
                            R.id.rb_a_to_z
                        )
                    ))
                val rbZtoA = rootView.findViewById<RadioButton>(R.id.rb_z_to_a)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(
                            R.id.rb_z_to_a
                        )
                    ))
                val rbLatest = rootView.findViewById<RadioButton>(R.id.rb_latest)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(
                            R.id.rb_latest
                        )
                    ))
                val rbOldest = rootView.findViewById<RadioButton>(R.id.rb_oldest)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(
                            R.id.rb_oldest
                        )
                    ))
                rootView.findViewById<TextView>(R.id.mTxtOkText)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(
                            R.id.mTxtOkText
                        )
                    ))
                // The three dividers are fetched as plain View, so a view of any type that carries
                // these IDs passes the check.
                val bgDivider = rootView.findViewById<View>(R.id.bg_divider)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(
                            R.id.bg_divider
                        )
                    ))
                val bgSpaceDivider = rootView.findViewById<View>(R.id.bg_space_divider)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(
                            R.id.bg_space_divider
                        )
                    ))
                val bgCancelDivider = rootView.findViewById<View>(R.id.bgCancelDivider)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(
                            R.id.bgCancelDivider
                        )
                    ))
                // The root must be a ConstraintLayout; the divider views are passed last, after
                // the four sort buttons.
                return ListItemBinding(
                    rootView as ConstraintLayout,
                    dialogTitle,
                    descriptionTitle,
                    rbAtoZ,
                    rbZtoA,
                    rbLatest,
                    rbOldest,
                    bgDivider,
                    bgSpaceDivider,
                    bgCancelDivider,
                )
            }
            6->{
                Dialog(activity)
            }
            7->{
                // Cases 7, 14, 20 and 22 skip the manual lookups and call each binding's own
                // inflate with the activity's inflater.
                RadioGroupBinding.inflate(activity.layoutInflater)
            }
            8->{
                // Cases 8 and 9 are identical: they dismiss the permission dialog when it is set,
                // do nothing when it is null, and return Unit.
                activity.permissionDialog?.dismiss()
                Unit
            }
            9->{
                activity.permissionDialog?.dismiss()
                Unit
            }
            10->{
                Dialog(activity)
            }
            11->{
                // Cases 11 and 15 are identical: they open QrResultFragment with fromHome set to
                // true in the arguments bundle.
                val b = bundleOf("fromHome" to true)
                // If navController is null, the navigation is skipped without an error and the
                // case still returns Unit; every navigating case has this same guard.
                if(activity.navController!= null){
                    activity.navController!!.navigate(R.id.QrResultFragment, b, null)
                }
                Unit
            }
            12->{
                if(activity.navController!= null){
                    // Cases 12 and 16 are identical and open QrHistoryFragment with no arguments
                    // or navigation options.
                    activity.navController!!.navigate(R.id.QrHistoryFragment, null, null)
                }
                Unit
            }
            13->{
                // Only a value of exactly true shows the confirm dialog; false or null takes the
                // else path to the generator screen with isSearchView set to true.
                if (currentLanguage.value == true) {
                    activity.showConfirmDialog(activity.getString(R.string.txt_number_scan_error_title),
                        activity.getString(R.string.txt_number_scan_error_message),
                        activity.getString(R.string.txt_got_it),
                        activity.getString(R.string.txt_rate_on_store_text),object: () -> Unit {
                            // The callback passed to showConfirmDialog does nothing when it is
                            // invoked.
                            override fun invoke() {
                            }
                        })
                }else{
                    if(activity.navController!= null){
                        activity.navController!!.navigate(R.id.action_scanFragment_to_qrGeneratorFragment,
                            bundleOf("isSearchView" to true), null)
                    }
                }
                Unit
            }
            14->{
                RatingBinding.inflate(activity.layoutInflater)
            }
            15->{
                val b = bundleOf("fromHome" to true)
                if(activity.navController!= null){
                    activity.navController!!.navigate(R.id.QrResultFragment, b, null)
                }
                Unit
            }
            16->{

                if(activity.navController!= null){
                    activity.navController!!.navigate(R.id.QrHistoryFragment, null, null)
                }
                Unit
            }
            17->{
                Dialog(activity)
            }
            18->{
                // Cases 18 and 19 are identical: the update dialog, if present, is closed before
                // the permission dialog is requested.
                activity.updateDialog?.dismiss()
                activity.showPermissionDialog()
                Unit
            }
            19->{
                activity.updateDialog?.dismiss()
                activity.showPermissionDialog()
                Unit
            }
            20->{
                RadioCardBinding.inflate(activity.layoutInflater)
            }
            21 -> {
                Dialog(activity)
            }
            22 -> {
                ButtonsBinding.inflate(activity.layoutInflater)
            }
            else->{
                // Any i outside 0 to 22 starts deleteTagAndReload on a new IO-dispatched scope and
                // returns Unit at once without waiting for it; the scope is not stored, so nothing
                // here can cancel that work.
                CoroutineScope(Dispatchers.IO).launch { activity.deleteTagAndReload() }
                Unit
            }
        }
    }
}
