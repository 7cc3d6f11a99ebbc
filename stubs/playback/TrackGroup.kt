// Stand-in for media3's TrackGroup (androidx.media3 is not served here): a group of tracks, here known by id only.
package playback

import android.os.Bundle

class TrackGroup(val id: String) : Bundleable {
    override fun toBundle() = Bundle().apply { putString(KEY_ID, id) }

    companion object {
        private const val KEY_ID = "1"

        @JvmField
        val CREATOR = BundleCreator { bundle -> TrackGroup(bundle.getString(KEY_ID, "")) }
    }
}
