// Stand-in for the myTarget SDK's MRAID bridge (loads expand URLs, reports errors to the creative).
package mraid

open class MraidBridge {
    open fun load(url: String) {
    }

    open fun reportError(command: String, message: String) {
    }
}
