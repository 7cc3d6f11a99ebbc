// Stand-ins for two R8-merged library helpers without a public name: a set of selected positions, and a holder of the object a callback reports to.
package selection

class SelectionState(capacity: Int) {
    @JvmField val selected = HashSet<Int>(capacity)

    fun select(position: Int) {
        selected.add(position)
    }
}

class ReferenceHolder(@JvmField val target: Any?)
