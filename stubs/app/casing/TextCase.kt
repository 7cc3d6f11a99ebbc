// Stand-in for media3's Ascii.toLowerCase.
package app.casing

import java.util.Locale

object TextCase {
    /**
     * Lowercases every letter, unlike Ascii.toLowerCase, which changes only A to Z.
     */
    @JvmStatic
    fun lower(value: String): String = value.lowercase(Locale.US)
}
