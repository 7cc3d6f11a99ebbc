// Stand-in for the myTarget SDK's URL resolver: keeps only http(s) URLs, trimmed.
package ad.parser

object UrlResolver {
    @JvmStatic
    fun resolve(url: String?, strict: Boolean): String? {
        val trimmed = url?.trim() ?: return null
        return if (trimmed.startsWith("http://") || trimmed.startsWith("https://")) trimmed else if (strict) null else trimmed
    }
}
