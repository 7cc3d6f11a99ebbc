// Stand-in for ZXing's QR bit-matrix parser (package-private in the served zxing core): reads a symbol's format and version information and undoes its mask.
package qrparser

import com.google.zxing.FormatException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.decoder.Version
import qrspec.MaskPattern

/** The error correction level and mask index a symbol's format information names. */
class FormatInfo(@JvmField val correctionLevel: ErrorCorrectionLevel, @JvmField val maskIndex: Int)

class MatrixParser(@JvmField var bitMatrix: BitMatrix) {
    @JvmField var parsedVersion: Version? = null
    @JvmField var parsedFormatInfo: FormatInfo? = null

    /** Read every module at its position mirrored across the main diagonal. */
    @JvmField var mirror = false

    init {
        val dimension = bitMatrix.height
        // A symbol is 4·version+17 modules wide.
        if (dimension < 21 || (dimension and 3) != 1) {
            throw FormatException.getFormatInstance()
        }
    }

    private fun appendBit(bits: Int, x: Int, y: Int): Int {
        val set = if (mirror) bitMatrix.get(y, x) else bitMatrix.get(x, y)
        return (bits shl 1) or (if (set) 1 else 0)
    }

    fun readFormatInformation(): FormatInfo {
        parsedFormatInfo?.let { return it }
        val dimension = bitMatrix.height
        // First copy, most significant bit first: along row 8 to the top-left finder's corner, then up
        // column 8; row and column 6 hold the timing patterns.
        var first = 0
        for (x in 0..5) {
            first = appendBit(first, x, 8)
        }
        first = appendBit(first, 7, 8)
        first = appendBit(first, 8, 8)
        first = appendBit(first, 8, 7)
        for (y in 5 downTo 0) {
            first = appendBit(first, 8, y)
        }
        // Second copy: up column 8 beside the bottom-left finder, then along row 8 under the top-right one.
        var second = 0
        for (y in dimension - 1 downTo dimension - 7) {
            second = appendBit(second, 8, y)
        }
        for (x in dimension - 8 until dimension) {
            second = appendBit(second, x, 8)
        }
        // Only masked codes are tried. When neither reading is near one, ZXing's FormatInformation
        // tries both again with 0x5412 xored out before it fails.
        val data = nearestData(FORMAT_CODES, first, second) ?: throw FormatException.getFormatInstance()
        val info = FormatInfo(ErrorCorrectionLevel.forBits((data shr 3) and 3), data and 7)
        parsedFormatInfo = info
        return info
    }

    fun readVersion(): Version {
        parsedVersion?.let { return it }
        val dimension = bitMatrix.height
        val provisional = (dimension - 17) / 4
        // Versions up to 6 carry no version information: the size alone tells them.
        if (provisional <= 6) {
            return Version.getVersionForNumber(provisional)
        }
        val edge = dimension - 11
        // The 6×3 block beside the top-right finder, then its transposed copy beside the bottom-left one.
        var topRight = 0
        for (y in 5 downTo 0) {
            for (x in dimension - 9 downTo edge) {
                topRight = appendBit(topRight, x, y)
            }
        }
        var bottomLeft = 0
        for (x in 5 downTo 0) {
            for (y in dimension - 9 downTo edge) {
                bottomLeft = appendBit(bottomLeft, x, y)
            }
        }
        for (bits in intArrayOf(topRight, bottomLeft)) {
            val number = nearestData(VERSION_CODES, bits, bits) ?: continue
            val version = Version.getVersionForNumber(number)
            if (version.dimensionForVersion == dimension) {
                parsedVersion = version
                return version
            }
        }
        throw FormatException.getFormatInstance()
    }

    /** Applies the parsed mask again, which restores the modules decodeData unmasked. */
    fun remask() {
        val info = parsedFormatInfo ?: return
        MaskPattern.values()[info.maskIndex].unmaskBitMatrix(bitMatrix, bitMatrix.height)
    }

    companion object {
        /** Masked 15-bit format codes, indexed by their 5 data bits (EC level bits, then mask index). */
        private val FORMAT_CODES = IntArray(32) { data -> withCheckBits(data, 10, 0x537) xor 0x5412 }

        /** 18-bit version codes, indexed by version number; versions below 7 have none. */
        private val VERSION_CODES = IntArray(41) { number -> if (number < 7) -1 else withCheckBits(number, 12, 0x1f25) }

        /** [data] followed by the [checkBits] remainder of its BCH division by [generator]. */
        private fun withCheckBits(data: Int, checkBits: Int, generator: Int): Int {
            val generatorDegree = 31 - Integer.numberOfLeadingZeros(generator)
            var remainder = data shl checkBits
            while (remainder != 0 && 31 - Integer.numberOfLeadingZeros(remainder) >= generatorDegree) {
                remainder = remainder xor (generator shl (31 - Integer.numberOfLeadingZeros(remainder) - generatorDegree))
            }
            return (data shl checkBits) or remainder
        }

        /** The index of the code nearest to either reading, if it differs from it in 3 bits at most. */
        private fun nearestData(codes: IntArray, first: Int, second: Int): Int? {
            var best: Int? = null
            var bestDistance = 4
            for (index in codes.indices) {
                if (codes[index] < 0) continue
                val distance = minOf(Integer.bitCount(codes[index] xor first), Integer.bitCount(codes[index] xor second))
                if (distance < bestDistance) {
                    best = index
                    bestDistance = distance
                }
            }
            return best
        }
    }
}
