// Stand-in for zxing-android-embedded's raw camera frame bytes.
package imaging

class RawImage(@JvmField val data: ByteArray, @JvmField val width: Int, @JvmField val height: Int)
