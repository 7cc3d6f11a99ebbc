// Stand-in for Firebase datatransport's Transformer (not served here): turns an event payload into bytes.
package transport

fun interface PayloadTransformer {
    fun apply(o: Any?): Any?
}
