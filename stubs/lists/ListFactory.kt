// Stand-in for a bundled JSON library's object constructor.
package lists

interface ListFactory {
    fun construct(): Any
}
