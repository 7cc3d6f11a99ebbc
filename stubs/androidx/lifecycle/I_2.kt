// Stand-in for an obfuscated holder class kept in a keyed map (TaggedDispatcher2 kind 23).
package androidx.lifecycle

class I_2 {
    @JvmField val values = HashMap<Any?, Any?>()
}
