/*
 * Forwards each colour the picker reports to the solid colour dialog's swatch, its hex label and a
 * reference shared with the dialog.
 */
package app.colorpicker

import androidx.constraintlayout.utils.widget.ImageFilterView
import android.widget.TextView
import colorselect.ColorSelectedListener
import kotlin.jvm.internal.Ref

/**
 * Colour-picker listener of the custom solid colour dialog (UiActionTask kind 9; kind 7 here):
 * the picked colour fills the preview swatch, its hex code is shown and kept in [selected] for OK.
 */
class ColorChangeListener(
    val kind: Int,
    val preview: ImageFilterView,
    val hexText: TextView,
    val selected: Ref.ObjectRef<String?>
) : ColorSelectedListener {
    override fun onColorSelected(color: Int) {
        preview.setBackgroundColor(color)
        // Same format as the gradient picker: "#FF336699" keeps a non-zero alpha.
        val hex = String.format("#%06X", 0xffffffffL and color.toLong())
        hexText.text = hex
        // The dialog holds the same reference, so its OK button sees the last colour picked.
        selected.element = hex
    }
}
