// Stand-in for DivKit's parsing component (DivKit is not served here): holds the shared parsers.
package parsing

import divs.DivValueParser

class ParserComponent private constructor() {
    val valueParser: Lazy<Any> = lazy { DivValueParser() }

    companion object {
        @JvmField
        val instance = ParserComponent()
    }
}
