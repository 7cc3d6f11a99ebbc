/*
 * Holds a foreground as an optional solid color string or an optional Gradient.
 */
package app.style2

data class ForegroundColor(
    val solidColor: String? = null,
    val gradientColor: Gradient? = null
)
