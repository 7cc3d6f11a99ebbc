// Stand-in for a transition library's set of animations (the library is not served here).
package app.animation

class AnimationSet {
    val animations = ArrayList<AnimationController>()

    fun addAnimation(animation: AnimationController) {
        animations.add(animation)
    }
}

/** One animation of an [AnimationSet]. */
interface AnimationController
