// Stand-in for a myTarget string helper (prefix + number + suffix) and a hash step of Topic.hashCode.
package text

object MailTextBuilder {
    @JvmStatic
    fun concat(value: Int, prefix: String, suffix: String): String = prefix + value + suffix

    /** One step of a hash over several fields: ([hash] + the hash of [value]) * [factor]. */
    @JvmStatic
    fun combine(hash: Int, factor: Int, value: Long): Int = (hash + value.hashCode()) * factor
}
