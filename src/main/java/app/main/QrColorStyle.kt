/*
 * Three sources in a fixed order, which also fixes their ordinals.
 */
package app.main

/** Which colour list a foreground or background choice came from. */
enum class QrColorStyle {
    SOLID,
    GRADIENT,
    IMAGE
}
