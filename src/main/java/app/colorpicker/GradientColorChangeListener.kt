package app.colorpicker

import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import colorselect.ColorSelectedListener
import com.gardevex.qrscannerlite.gradientview.GradientView
import kotlin.jvm.internal.Ref

/**
 * Colour-picker listener of the custom gradient dialog (UiActionTask kind 10; the same job as the
 * gradient constructor of colorpicker.ParsedContact, which is outside this build): the picked
 * colour goes to the stop chosen by [isStart] and its swatch, the preview and the hex text.
 */
class GradientColorChangeListener(
    val isStart: Ref.BooleanRef,
    val gradientView: GradientView,
    val startSwatch: ImageFilterView,
    val endSwatch: ImageFilterView,
    val previewSwatch: ImageFilterView,
    val hexText: TextView,
    val selected: Ref.ObjectRef<String?>
) : ColorSelectedListener {
    override fun onColorSelected(color: Int) {
        if (isStart.element) {
            gradientView.setStart(color)
            startSwatch.setBackgroundColor(color)
        } else {
            gradientView.setEnd(color)
            endSwatch.setBackgroundColor(color)
        }
        previewSwatch.setBackgroundColor(color)
        val hex = String.format("#%06X", 0xffffffffL and color.toLong())
        hexText.text = hex
        selected.element = hex
    }
}
