/*
 * Click listener whose untyped constructor values are cast according to kind. Kind 0 switches
 * EditQrFragment between its colours screen and the next step, flips the shared
 * EditQrFragment.isColorsScreen flag and restores the saved adapter highlight. Any other kind
 * captures input focus for the clicked view and runs a list of click actions through a
 * ViewHolderBase.
 */
package app.backpress

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment
import divactions.ViewHolderBase
import divview.DivBindingContext
import focus.Analytics
import app.main.QrColorStyle
import app.style2.EditStep
import tasks.CaptureFocusAction

/**
 * receiver, first, second, third and targetView have no fixed types; a kind paired with values of
 * the wrong types throws ClassCastException on the first click.
 */
class ViewClickHandler(
    val receiver: Any,
    val first: Any,
    val second: Any,
    val targetView: View,
    val third: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fr = receiver as EditQrFragment
                val radioGroup = first as ConstraintLayout
                val linearLayout = second as ConstraintLayout
                val phoneLayout = targetView as TextView
                val recyclerView = third as RecyclerView

                // isColorsScreen belongs to the EditQrFragment class, not to fr, so every instance
                // shares it; this branch leaves the colours screen and the else branch returns to
                // it.
                if (EditQrFragment.isColorsScreen) {
                    fr.logEvent("colors_screen_next_clicked")
                    radioGroup.visibility = View.GONE
                    linearLayout.visibility = View.VISIBLE
                    EditQrFragment.isColorsScreen = false
                    fr.viewModel.screenIndex = 1
                    phoneLayout.visibility = View.VISIBLE
                    recyclerView.visibility = View.VISIBLE
                    fr.updateSelections()

                    // Restores the highlight from the saved background selection. A selection at
                    // position 3 with GRADIENT sets gradientAdapter.selectedPosition to 3, a null
                    // position gives -1, and no selection at all only refreshes the selections
                    // again.
                    when (fr.viewModel.backgroundSelection?.colorType) {
                        null -> fr.updateSelections()
                        QrColorStyle.SOLID -> {
                            val solidColorAdapter = fr.colorAdapter
                            solidColorAdapter.selectedPosition = fr.viewModel.backgroundSelection?.selectedPosition ?: -1
                            fr.colorAdapter.notifyDataSetChanged()
                        }
                        QrColorStyle.GRADIENT -> {
                            val gradientColorAdapter = fr.gradientAdapter
                            gradientColorAdapter.selectedPosition = fr.viewModel.backgroundSelection?.selectedPosition ?: -1
                            fr.gradientAdapter.notifyDataSetChanged()
                        }
                        QrColorStyle.IMAGE -> {
                            val imageColorAdapter = fr.imageAdapter
                            imageColorAdapter.selectedPosition = fr.viewModel.backgroundSelection?.selectedPosition ?: -1
                            fr.imageAdapter.notifyDataSetChanged()
                        }
                        else -> {
                            fr.updateSelections()
                        }
                    }
                    fr.logEvent("qr_background_color_display")
                } else {
                    fr.logEvent("qr_background_imaged_next_clicked")
                    val state = fr.viewModel
                    val localGradientModel = state.qrBitmap
                    // commitState runs only when a QR bitmap exists, but the rest of the reset
                    // below runs either way.
                    if (localGradientModel != null) {
                        state.commitState()
                    }
                    fr.hasChanges = true
                    fr.updatePreview()
                    state.selectedIndex = 11
                    fr.hideSecondaryOptions()
                    state.logoIndex = 1
                    fr.updateSelections()
                    state.dotsIndex = 5
                    fr.templateAdapter.notifyDataSetChanged()
                    // showDotsScreen is called only while the current step is EditStep.COLOR.
                    if (fr.currentStep == EditStep.COLOR) {
                        fr.showDotsScreen()
                    }
                    linearLayout.visibility = View.GONE
                    radioGroup.visibility = View.VISIBLE
                    EditQrFragment.isColorsScreen = true
                    fr.viewModel.screenIndex = 0
                    phoneLayout.visibility = View.GONE
                    recyclerView.visibility = View.GONE
                    fr.updateSelections()
                }
            }
            else -> {
                val captureFocusOnAction = receiver as CaptureFocusAction
                val context = first as DivBindingContext
                val binder = second as ViewHolderBase
                val target = targetView
                val actions = third as List<*>

                // Focus is captured for the clicked view before the actions run against targetView
                // with the fixed event name "click".
                Analytics.captureFocus(view, captureFocusOnAction, context.divView.inputFocusTracker, context.expressionResolver)
                binder.handleActions(context, target, actions, "click")
            }
        }
    }
}
