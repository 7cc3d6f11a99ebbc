// Stand-in for Glide's private hex character table in com.bumptech.glide.util.Util.
package util

object GlideUtil {
    @JvmField
    val CHAR_TABLE: CharArray = "0123456789abcdef".toCharArray()
}
