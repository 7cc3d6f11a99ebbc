/*
 * Pairs an optional selected position with an optional QrColorStyle for the foreground.
 */
package app.style2

import app.main.QrColorStyle

data class ForegroundColorSelector(
    val selectedPosition: Int?,
    val colorType: QrColorStyle?
)
