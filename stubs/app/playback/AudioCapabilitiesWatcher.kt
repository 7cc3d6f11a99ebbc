// Stand-in for media3's audio capabilities receiver internals (the update a device broadcast makes); nothing here registers one.
package app.playback

import app.audio.AudioSupport

class AudioCapabilitiesWatcher {
    @JvmField
    var capabilities: AudioSupport? = null

    companion object {
        @JvmStatic
        fun onNewCapabilities(watcher: AudioCapabilitiesWatcher, capabilities: AudioSupport) {
            // Only stores; media3 also notifies its listener on change.
            watcher.capabilities = capabilities
        }
    }
}
