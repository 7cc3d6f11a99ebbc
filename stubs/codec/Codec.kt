// Stand-in for media3's MediaCodecAdapter types (the adapter, its factory and configuration).
package codec

import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.view.Surface

/**
 * Empty in this stub, unlike media3's MediaCodecAdapter, which exposes the codec's buffer calls.
 */
interface CodecAdapter

interface CodecAdapterFactory {
    @Throws(java.io.IOException::class)
    fun createCodec(configuration: CodecConfiguration): CodecAdapter
}

class CodecInfo(@JvmField val name: String)

class CodecConfiguration(
    @JvmField val codecInfo: CodecInfo,
    @JvmField val mediaFormat: MediaFormat,
    @JvmField val surface: Surface?,
    @JvmField val crypto: MediaCrypto?,
)
