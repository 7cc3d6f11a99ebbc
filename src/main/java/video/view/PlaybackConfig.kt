/*
 * Playback flags plus an optional JSON payload, with a toString that labels them
 * DivPlayerPlaybackConfig.
 */
package video.view

import org.json.JSONObject

data class PlaybackConfig(
    val autoplay: Boolean,
    val isMuted: Boolean,
    val repeatable: Boolean,
    val payload: JSONObject?,
) {
    override fun toString(): String =
        "DivPlayerPlaybackConfig(autoplay=$autoplay, isMuted=$isMuted, repeatable=$repeatable, payload=$payload)"
}
