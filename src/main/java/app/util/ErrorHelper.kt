package app.util

/** Shared steps for building error messages. */
object ErrorHelper {
    /** Appends [text] and then [quote] to [builder] and returns it. */
    @JvmStatic
    fun appendQuoted(builder: StringBuilder, text: String, quote: Char): StringBuilder =
        builder.append(text).append(quote)

    /** The three parts joined, e.g. ("Variable '", "x", "' not defined!"). */
    @JvmStatic
    fun concatParts(first: String, second: String, third: String): String =
        StringBuilder().append(first).append(second).append(third).toString()

    /** Appends [value] and then [suffix] to [builder] and returns the whole text. */
    @JvmStatic
    fun appendField(builder: StringBuilder, value: Int, suffix: String): String =
        builder.append(value).append(suffix).toString()
}
