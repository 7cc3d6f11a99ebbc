// Stand-in for kotlinx.coroutines' internal NULL symbol (internal API, not public).
package symbols

/** Sent in place of a null value through a channel that cannot carry nulls. */
object NullMarker {
    @JvmField
    val NULL = Any()
}
