// Stand-in for Lottie's KeyframesWrapper (the keyframes of an animation, read by progress).
package keyframes

import keyframe.Keyframe

interface KeyframeSource {
    fun isEmpty(): Boolean
    fun hasChanged(progress: Float): Boolean
    fun currentKeyframe(): Keyframe<*>
    fun startProgress(): Float
    fun endProgress(): Float
    fun isCached(progress: Float): Boolean
}
