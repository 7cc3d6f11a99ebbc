package strings

/** Shared string-building steps. */
object QrTextBuilder {
    /** [prefix] followed by [value], e.g. (6, "Illegal mode: ") gives "Illegal mode: 6". */
    @JvmStatic
    fun prefixInt(value: Int, prefix: String): String = prefix + value

    /** [prefix] followed by [body], e.g. ("Topic { ", "TopicCode=1 }"). */
    @JvmStatic
    fun wrapWith(prefix: String, body: String): String = prefix + body
}
