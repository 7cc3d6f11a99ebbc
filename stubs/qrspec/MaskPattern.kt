// Stand-in for ZXing's QR data masks (package-private in the served zxing core): the eight mask conditions of the QR specification.
package qrspec

import com.google.zxing.common.BitMatrix

enum class MaskPattern {
    PATTERN_000, PATTERN_001, PATTERN_010, PATTERN_011, PATTERN_100, PATTERN_101, PATTERN_110, PATTERN_111;

    /** Whether the module at [row], [column] is inverted by this mask. */
    fun isMasked(row: Int, column: Int): Boolean {
        val product = row * column
        return when (this) {
            PATTERN_000 -> (row + column) % 2 == 0
            PATTERN_001 -> row % 2 == 0
            PATTERN_010 -> column % 3 == 0
            PATTERN_011 -> (row + column) % 3 == 0
            PATTERN_100 -> (row / 2 + column / 3) % 2 == 0
            PATTERN_101 -> product % 2 + product % 3 == 0
            PATTERN_110 -> (product % 2 + product % 3) % 2 == 0
            PATTERN_111 -> ((row + column) % 2 + product % 3) % 2 == 0
        }
    }

    /** Inverts every masked module of the top-left [dimension]-square of [bits]; doing it twice restores them. */
    fun unmaskBitMatrix(bits: BitMatrix, dimension: Int) {
        for (row in 0 until dimension) {
            for (column in 0 until dimension) {
                if (isMasked(row, column)) {
                    bits.flip(column, row)
                }
            }
        }
    }
}
