// Stand-in for DivKit's resolved text style (font size in px, typeface, shadow offset, colour).
package text

import android.graphics.Typeface

class TextStyle(
    val fontSize: Float,
    val typeface: Typeface,
    val offsetX: Float,
    val offsetY: Float,
    val textColor: Int,
)
