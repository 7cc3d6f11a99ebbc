// Stand-in for a myTarget string helper: prefix + number + suffix.
package text

object MailTextBuilder {
    @JvmStatic
    fun concat(value: Int, prefix: String, suffix: String): String = prefix + value + suffix
}
