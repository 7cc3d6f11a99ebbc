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

class ViewClickHandler(
    val receiver: Any,
    val first: Any,
    val second: Any,
    val targetView: View,
    val third: Any,
    val kind: Int
) : View.OnClickListener {

    /**
     * The kind value picks the behaviour, and each branch casts the constructor arguments to
     * different types, so they must be supplied to match.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fr = receiver as EditQrFragment
                val radioGroup = first as ConstraintLayout
                val linearLayout = second as ConstraintLayout
                val phoneLayout = targetView as TextView
                val recyclerView = third as RecyclerView

                // The Next button toggles between the colours screen and the background screen;
                // the static flag and screenIndex must be flipped together.
                if (EditQrFragment.isColorsScreen) {
                    fr.logEvent("colors_screen_next_clicked")
                    radioGroup.visibility = View.GONE
                    linearLayout.visibility = View.VISIBLE
                    EditQrFragment.isColorsScreen = false
                    fr.editQrState().screenIndex = 1
                    phoneLayout.visibility = View.VISIBLE
                    recyclerView.visibility = View.VISIBLE
                    fr.updateQrPreview()

                    // Restores the adapter that matches the saved background style so its
                    // highlighted entry reappears; with no selection -1 means nothing highlighted.
                    when (fr.editQrState().backgroundSelection?.colorType) {
                        null -> fr.updateQrPreview()
                        QrColorStyle.SOLID -> {
                            val solidColorAdapter = fr.solidColorAdapter()
                            solidColorAdapter.selectedPosition = fr.editQrState().backgroundSelection?.selectedPosition ?: -1
                            fr.solidColorAdapter().notifyDataSetChanged()
                        }
                        QrColorStyle.GRADIENT -> {
                            val gradientColorAdapter = fr.gradientColorAdapter()
                            gradientColorAdapter.selectedPosition = fr.editQrState().backgroundSelection?.selectedPosition ?: -1
                            fr.gradientColorAdapter().notifyDataSetChanged()
                        }
                        QrColorStyle.IMAGE -> {
                            val imageColorAdapter = fr.imageColorAdapter()
                            imageColorAdapter.selectedPosition = fr.editQrState().backgroundSelection?.selectedPosition ?: -1
                            fr.imageColorAdapter().notifyDataSetChanged()
                        }
                        else -> {
                            fr.updateQrPreview()
                        }
                    }
                    fr.logEvent("qr_background_color_display")
                } else {
                    fr.logEvent("qr_background_imaged_next_clicked")
                    val state = fr.editQrState()
                    val localGradientModel = state.previewBitmap
                    // Saves a snapshot of colours and preview only when a preview bitmap exists,
                    // so an empty preview keeps any earlier saved values.
                    if (localGradientModel != null) {
                        state.savedBackgroundColor = state.backgroundColor
                        state.savedForegroundColor = state.foregroundColor
                        state.savedPreviewBitmap = localGradientModel
                        state.savedQrSnapshot = state.qrSnapshot
                    }
                    fr.backgroundSaved = true
                    fr.applySavedBackground()
                    state.selectedOption = 11
                    fr.refreshEditOptions()
                    state.selectedColorTab = 1
                    fr.updateQrPreview()
                    state.selectedStyle = 5
                    fr.styleOptionsAdapter().notifyDataSetChanged()
                    // Colour options are reopened only when the editor is currently on the colour
                    // step.
                    if (fr.currentStep == EditStep.COLOR) {
                        fr.showColorOptions()
                    }
                    linearLayout.visibility = View.GONE
                    radioGroup.visibility = View.VISIBLE
                    EditQrFragment.isColorsScreen = true
                    fr.editQrState().screenIndex = 0
                    phoneLayout.visibility = View.GONE
                    recyclerView.visibility = View.GONE
                    fr.updateScreenState()
                }
            }
            else -> {
                // Any other kind value treats the arguments as a div click: focus is captured
                // before the actions run.
                val captureFocusOnAction = receiver as CaptureFocusAction
                val context = first as DivBindingContext
                val binder = second as ViewHolderBase
                val target = targetView
                val actions = third as List<*>

                Analytics.captureFocus(view, captureFocusOnAction, context.divView.inputFocusTracker, context.expressionResolver)
                binder.handleActions(context, target, actions, "click")
            }
        }
    }
}
