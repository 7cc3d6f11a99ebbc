// Stand-in for media3's VideoSize.
package media

class VideoDimensions(@JvmField val width: Int, @JvmField val height: Int)
