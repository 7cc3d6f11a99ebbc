// Stand-in for media3's audio capabilities as merged code names them: the encodings an HDMI plug broadcast lists.
package app.audio

import android.content.Context
import android.content.Intent
import android.media.AudioManager

class AudioSupport(@JvmField val encodings: IntArray) {
    companion object {
        /**
         * Reads encodings even when unplugged; media3 then gives default capabilities.
         */
        @JvmStatic
        fun fromIntent(context: Context, intent: Intent): AudioSupport =
            AudioSupport(intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS) ?: IntArray(0))
    }
}
