package app.ui.tasks

import android.util.Log
import android.view.View
import app.style2.Gradient
import com.gardevex.qrscannerlite.gradientview.GradientView
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment
import kotlin.jvm.internal.Ref
import prefs.AppPreferences

/**
 * OK of the custom colour dialogs opened by UiActionTask kinds 9 and 10 (the same job as
 * ClickDispatcher kinds 3 and 4, which is outside this build): kind 3 puts the gradient of the
 * GradientView, kind 4 the picked solid colour, into the custom slot 1 of its list.
 */
class ColorDialogOkListener(val kind: Int, val target: Any, val fragment: EditQrFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 3) {
            val gradientView = target as GradientView
            // Masking with 0xFFFFFFFF turns the signed ARGB int into its unsigned value: -16777216
            // becomes "#FF000000".
            val startColor = String.format("#%06X", 0xFFFFFFFFL and gradientView.start.toLong())
            val endColor = String.format("#%06X", 0xFFFFFFFFL and gradientView.end.toLong())
            val gradients = fragment.viewModel.colorStyles
            Log.i("TAG", "showGradientPickerDialog: ${fragment.gradientAdapter.selectedPosition}")
            // With six entries there is no custom slot yet, so one is inserted at index 1; otherwise
            // the entry at index 1 is replaced.
            if (gradients.size == 6) {
                gradients.add(1, Gradient(startColor, endColor, -1, null))
            } else {
                if (fragment.gradientAdapter.selectedPosition == 1) fragment.gradientAdapter.selectedPosition = -1
                gradients.removeAt(1)
                gradients.add(1, Gradient(startColor, endColor, -1, null))
            }
            fragment.gradientAdapter.setItems(gradients)
            try {
                fragment.gradientDialog?.dismiss()
            } catch (e: Exception) {
            }
        } else {
            @Suppress("UNCHECKED_CAST")
            val ref = target as Ref.ObjectRef<String>
            AppPreferences.sharedPreferences.edit().putString("SolidColor", ref.element).apply()
            val colors = fragment.viewModel.colorHexList
            Log.i("TAG", "showColorPickerDialog: ${ref.element}, ${colors.size}")
            // Same slot-1 rule as the gradients.
            if (colors.size == 6) {
                colors.add(1, ref.element)
            } else {
                if (fragment.colorAdapter.selectedPosition == 1) fragment.colorAdapter.selectedPosition = -1
                colors.removeAt(1)
                colors.add(1, ref.element)
            }
            fragment.colorAdapter.setItems(colors)
            fragment.colorDialog?.dismiss()
        }
    }
}
