// Stand-in for media3's ICY (SHOUTcast) stream headers.
package androidx.media3.extractor.metadata.icy

/**
 * Keeps only bitrate and name of media3's six IcyHeaders fields.
 */
class IcyHeaders(@JvmField val bitrate: Int, @JvmField val name: String?)
