// Stand-in for media3's Charsets holder.
package app.text

import java.nio.charset.Charset

object CharsetConstants {
    @JvmField
    val UTF_8: Charset = Charsets.UTF_8
}
