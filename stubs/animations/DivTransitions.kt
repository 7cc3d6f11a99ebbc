// Stand-ins for DivKit's appearance transitions (fade to an alpha, scale around a pivot, slide from an edge).
package animations

import androidx.transition.Visibility

class Fade(@JvmField val alpha: Float) : Visibility()

class Scale(@JvmField val scale: Float, @JvmField val pivotX: Float, @JvmField val pivotY: Float) : Visibility()

class Slide(@JvmField val distance: Int, @JvmField val slideEdge: Int) : Visibility() {
    companion object
}
