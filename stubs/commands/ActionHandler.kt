// Stand-in for an R8-merged library interface without a public name: per-index lookups of a default index and an enabled flag.
package commands

interface ActionHandler {
    fun getDefaultIndex(index: Int): Int

    fun isEnabledAt(index: Int): Boolean
}
