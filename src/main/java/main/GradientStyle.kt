/*
 * Gives every caller one shared starting filter for the editor.
 */
package main

import filters.FilterEffect

/** Photo filters of the paste-on-image editor; the default shows the photo unchanged. */
object GradientStyle {
    val defaultGradient: FilterEffect = FilterEffect.NONE
}
