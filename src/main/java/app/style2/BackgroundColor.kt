/*
 * Holds one background choice: a solid color, gradient, drawable or image URI, all optional.
 */
package app.style2

data class BackgroundColor(
    val solidColor: String? = null,
    val gradientColor: Gradient? = null,
    val imageDrawable: Int? = null,
    val imageUri: String? = null
)
