// Stand-in for kotlinx.serialization-json's stream reader and its byte array pool (internal to that library).
package jsonio

import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.charset.Charset

/** Reads [stream] as [charset] text through a pooled byte buffer. */
class StreamReader(val stream: InputStream, val charset: Charset) {
    val byteBuffer: ByteBuffer = ByteBuffer.wrap(BufferPool.pool.take())
}

/** Shared 8 KiB byte arrays, so readers do not allocate one each. */
class BufferPool {
    private val arrays = ArrayDeque<ByteArray>()

    @Synchronized
    fun take(): ByteArray = arrays.removeLastOrNull() ?: ByteArray(8192)

    /** Gives [array] back to the pool. */
    @Synchronized
    fun x(array: ByteArray) {
        // Keeps every array given back; kotlinx's pool drops them past a cap.
        arrays.addLast(array)
    }

    companion object {
        val pool = BufferPool()
    }
}
