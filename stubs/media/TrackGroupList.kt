// Stand-in for media3's TrackGroupArray (androidx.media3 is not served here): an immutable list of track groups.
package media

import android.os.Bundle
import playback.Bundleable
import playback.TrackGroup

class TrackGroupList(vararg groups: TrackGroup) : Bundleable {
    val groups: List<TrackGroup> = groups.toList()

    override fun toBundle() = Bundle().apply {
        putParcelableArrayList(KEY_GROUPS, ArrayList(groups.map { it.toBundle() }))
    }

    companion object {
        const val KEY_GROUPS = "0"
    }
}
