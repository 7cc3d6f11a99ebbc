package app.text

/** Shared string-building steps. */
object QrTextBuilder {
    /** [prefix] + [text] + [quote], e.g. ('"', "No subtype found for: \"", "a") gives `No subtype found for: "a"`. */
    @JvmStatic
    fun buildQuoted(quote: Char, prefix: String, text: String): StringBuilder =
        StringBuilder().append(prefix).append(text).append(quote)
}
