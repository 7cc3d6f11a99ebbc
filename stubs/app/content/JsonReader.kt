// Stand-in for the streaming JSON reader of a bundled parser library (tokens as ints: 1 begin
// array, 2 end array, 3 begin object, 4 end object), with its token-name helper Base.
package app.content

abstract class JsonReader {
    abstract fun peek(): Int
    abstract fun consume(token: Int)
    abstract fun hasNext(): Boolean
    abstract fun nextName(): String
    abstract fun nextInt(): Int
    abstract fun skipValue()
}

object Base {
    private val names = arrayOf(
        "BEGIN_ARRAY", "END_ARRAY", "BEGIN_OBJECT", "END_OBJECT", "NAME", "STRING", "NUMBER", "BOOLEAN", "NULL", "END_DOCUMENT"
    )

    @JvmStatic
    fun tokenName(token: Int): String = names.getOrNull(token - 1) ?: "null"
}

interface ValueParser {
    fun parse(reader: JsonReader): Any
}
