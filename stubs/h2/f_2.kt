// Stand-in for an obfuscated class of androidx.navigation-fragment (its fragment navigator, whose view observers are private).
package h2

class f_2 {
    /** Pending fragment operations as (fragment tag, pop) pairs. */
    @JvmField val g: List<Any?> = ArrayList()
    /** Makes the view lifecycle observer of a back stack entry. */
    @JvmField val i: (Any?) -> Any? = { null }
}
