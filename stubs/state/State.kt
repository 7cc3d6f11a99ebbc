// Stand-ins for a bundled library's state and the mapper that produces it.
package state

class State

fun interface StateMapper {
    fun invoke(value: Any?): Any?
}
