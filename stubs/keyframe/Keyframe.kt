// Stand-in for Lottie's Keyframe.
package keyframe

class Keyframe<T>(@JvmField val startValue: T?, @JvmField val endValue: T?)
