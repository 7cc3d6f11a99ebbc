/*
 * Each subclass carries the same BackgroundColor; EditQrState.backgroundDrawable picks a field of
 * it by subclass (solid hex, gradient, drawable id or URI) and builds the Drawable.
 */
package app.style

import app.style2.BackgroundColor

/** One way a background choice is painted: its solid colour, its gradient, or its picture. */
sealed class BackgroundOption(val color: BackgroundColor) {
    class SolidOption(color: BackgroundColor) : BackgroundOption(color)
    class GradientOption(color: BackgroundColor) : BackgroundOption(color)
    class ImageUriOption(color: BackgroundColor) : BackgroundOption(color)
    class ImageDrawableOption(color: BackgroundColor) : BackgroundOption(color)
}
