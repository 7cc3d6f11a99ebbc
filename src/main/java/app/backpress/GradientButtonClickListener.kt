/*
 * Switches which gradient stop the colour picker edits: it writes the choice into a shared Ref and
 * shows only the matching mark.
 */
package app.backpress

import android.content.Context
import android.view.View
import androidx.constraintlayout.utils.widget.ImageFilterView
import kotlin.jvm.internal.Ref

/**
 * Picks which stop of the custom gradient the colour picker edits: kind 0 the first stop (seek_2,
 * marked by btn_2), kind 1 the second stop (seek_1, marked by btn_1). [isStart] is shared with the
 * picker listener.
 */
class GradientButtonClickListener(
    val isStart: Ref.BooleanRef,
    val startMark: ImageFilterView,
    val context: Context,
    val endMark: ImageFilterView,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any kind other than 0 selects the second stop.
        if (kind == 0) {
            // The picker listener holds this same Ref, so it reads the choice made here.
            isStart.element = true
            // Exactly one mark is visible. INVISIBLE keeps the hidden mark's space in the layout.
            startMark.visibility = View.VISIBLE
            endMark.visibility = View.INVISIBLE
        } else {
            isStart.element = false
            startMark.visibility = View.INVISIBLE
            endMark.visibility = View.VISIBLE
        }
    }
}
