// Stand-in for the numeric, alphanumeric and byte segment readers of ZXing's QR bit-stream parser (private in the served zxing core).
package qrspec

import com.google.zxing.DecodeHintType
import com.google.zxing.FormatException
import com.google.zxing.common.BitSource
import com.google.zxing.common.CharacterSetECI
import com.google.zxing.common.StringUtils

object SegmentDecoder {
    private const val ALPHANUMERIC = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ \$%*+-./:"

    /** Digits come in groups of three in 10 bits; a last group of two takes 7 bits and of one 4. */
    @JvmStatic
    fun decodeNumeric(bits: BitSource, result: StringBuilder, count: Int) {
        var left = count
        while (left > 0) {
            val digits = minOf(left, 3)
            val width = digits * 3 + 1
            if (bits.available() < width) {
                throw FormatException.getFormatInstance()
            }
            val value = bits.readBits(width)
            if (value >= intArrayOf(1, 10, 100, 1000)[digits]) {
                throw FormatException.getFormatInstance()
            }
            result.append(value.toString().padStart(digits, '0'))
            left -= digits
        }
    }

    /** Characters come in pairs in 11 bits (first·45 + second); a last single one takes 6 bits. */
    @JvmStatic
    fun decodeAlphanumeric(bits: BitSource, result: StringBuilder, count: Int, fc1InEffect: Boolean) {
        val start = result.length
        var left = count
        while (left > 1) {
            if (bits.available() < 11) {
                throw FormatException.getFormatInstance()
            }
            val pair = bits.readBits(11)
            result.append(alphanumeric(pair / 45)).append(alphanumeric(pair % 45))
            left -= 2
        }
        if (left == 1) {
            if (bits.available() < 6) {
                throw FormatException.getFormatInstance()
            }
            result.append(alphanumeric(bits.readBits(6)))
        }
        // Under FNC1, "%%" stands for "%" and a lone "%" for the GS separator.
        if (fc1InEffect) {
            var i = start
            while (i < result.length) {
                if (result[i] == '%') {
                    if (i + 1 < result.length && result[i + 1] == '%') {
                        result.deleteCharAt(i + 1)
                    } else {
                        result.setCharAt(i, '\u001d')
                    }
                }
                i++
            }
        }
    }

    private fun alphanumeric(value: Int): Char {
        if (value >= ALPHANUMERIC.length) {
            throw FormatException.getFormatInstance()
        }
        return ALPHANUMERIC[value]
    }

    /** Reads [count] bytes as text in the ECI's charset, or in the one they look like without an ECI. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun decodeByte(bits: BitSource, result: StringBuilder, count: Int, eci: CharacterSetECI?, byteSegments: MutableCollection<ByteArray>, hints: Map<*, *>?) {
        if (count * 8 > bits.available()) {
            throw FormatException.getFormatInstance()
        }
        val bytes = ByteArray(count) { bits.readBits(8).toByte() }
        val charset = eci?.charset ?: StringUtils.guessCharset(bytes, hints as Map<DecodeHintType, *>?)
        result.append(String(bytes, charset))
        byteSegments.add(bytes)
    }
}
