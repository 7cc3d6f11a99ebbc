// Stand-ins for Lottie's trim-path content (Lottie is not served): start and end in percent and offset in degrees, each an animated value read at the current frame.
package shapes

class AnimatedValue(@JvmField var value: Float) {
    fun floatValue(): Float = value
}

class TrimPath(
    @JvmField val start: AnimatedValue,
    @JvmField val end: AnimatedValue,
    @JvmField val offset: AnimatedValue,
    @JvmField val hidden: Boolean,
)
