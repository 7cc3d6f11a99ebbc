// Stand-in for Glide's hex helpers used by its safe-key generator (SHA-256 digest: 64 chars).
package app.caching

object HexChars {
    @JvmField val HEX_DIGITS = "0123456789abcdef".toCharArray()
    @JvmField val BUFFER = CharArray(64)
}
