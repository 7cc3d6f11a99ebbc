// Stand-in for media3's synchronous MediaCodec adapter: the started codec and its buffers.
package app.session

import android.media.MediaCodec
import codec.CodecAdapter
import java.nio.ByteBuffer

class BindingHolder : CodecAdapter {
    @JvmField var codec: MediaCodec? = null
    @JvmField var inputBuffers: Array<ByteBuffer>? = null
    @JvmField var outputBuffers: Array<ByteBuffer>? = null
}
