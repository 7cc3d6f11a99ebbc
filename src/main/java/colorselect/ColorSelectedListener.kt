/*
 * One callback per pick, so a lambda can serve as the listener.
 */
package colorselect

/** Hears the colour the user picked on a ColorPickerView, as an ARGB int. */
fun interface ColorSelectedListener {
    fun onColorSelected(color: Int)
}
