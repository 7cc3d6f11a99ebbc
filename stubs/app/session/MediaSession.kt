// Stand-in for a camera/media session library type (the library is not served here): a session whose focus can be captured.
package app.session

import app.div.key.CaptureFocusAction

class MediaSession {
    var focusCallback: CaptureFocusCallback? = null
}

/** Runs [action] when the session captures focus. */
class CaptureFocusCallback(val action: CaptureFocusAction)
