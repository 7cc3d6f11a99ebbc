// Stand-in for a bundled library's lazily resolved type reference (the library is not served here).
package types

interface TypeRef {
    fun resolve(): Any?
}
