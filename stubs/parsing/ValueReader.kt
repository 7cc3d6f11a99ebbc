// Stand-in for a bundled ad SDK's message callback.
package parsing

interface ValueReader {
    fun action(message: String)
}
