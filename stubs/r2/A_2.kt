// Stand-in for an obfuscated handler of an unidentified library internal: g takes one r2.b_2.
package r2

fun interface A_2 {
    fun g(item: b_2): Any?
}
