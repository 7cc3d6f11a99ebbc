// Stand-in for Firebase Sessions' session datastore internals (not served here).
package sessions

import java.util.concurrent.atomic.AtomicReference

/** The current session's id, as the sessions datastore flow emits it. */
data class SessionData(val sessionId: String?)

class SessionStore {
    val currentSession = AtomicReference<SessionData?>(null)
}
