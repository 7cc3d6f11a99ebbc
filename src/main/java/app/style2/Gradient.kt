/*
 * Describes a gradient by start, end and optional centre color strings, plus an Int drawable.
 */
package app.style2

data class Gradient(
    val startColor: String,
    val endColor: String,
    val drawable: Int,
    val centreColor: String?
)
