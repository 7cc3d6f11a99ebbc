// Stand-in for media3's ParsableBitArray (bit reader over a byte array).
package app.bits

class BitReader(@JvmField var data: ByteArray, private var limit: Int) {
    private var bitOffset = 0

    /**
     * Counts bytes here, while media3's ParsableBitArray.setPosition takes bits.
     */
    fun setPosition(position: Int) {
        bitOffset = position * 8
    }

    fun readBits(count: Int): Int {
        var value = 0
        repeat(count) {
            val byte = data[bitOffset / 8].toInt()
            val bit = (byte shr (7 - bitOffset % 8)) and 1
            value = (value shl 1) or bit
            bitOffset++
        }
        return value
    }

    fun skipBits(count: Int) {
        bitOffset += count
    }
}
