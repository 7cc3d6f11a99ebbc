// Stand-in for a bundled library's instance factory.
package construction

interface InstanceFactory {
    fun newInstance(): Any
}
