// Stand-in for kotlinx.coroutines' internal flow-to-channel collector scope (internal API, not public).
package channels

import kotlinx.coroutines.channels.SendChannel

/** A producer scope whose collected values are sent on to [channel]. */
interface SendScope

interface SendCoroutine : SendScope {
    val channel: SendChannel<Any?>
}
