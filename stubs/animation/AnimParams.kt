// Stands in for DivKit's animation parameter holder (DivKit is not served): fade alpha, delays,
// slide positions and radius.
package animation

class AnimParams(val kind: Int) {
    @JvmField var alphaFrom = 0f
    @JvmField var alphaTo = 0f
    @JvmField var endDelay: Any? = null
    @JvmField var startDelay: Any? = null
    @JvmField var positionStart = 0f
    @JvmField var positionFinish = 0f
    @JvmField var radius = 0f
}
