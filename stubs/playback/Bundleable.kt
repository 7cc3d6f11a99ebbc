// Stand-in for media3's Bundleable (androidx.media3 is not served here): an object that can be stored in a Bundle.
package playback

import android.os.Bundle

interface Bundleable {
    fun toBundle(): Bundle
}

/** Rebuilds a [Bundleable] from the bundle [Bundleable.toBundle] made. */
fun interface BundleCreator {
    fun fromBundle(bundle: Bundle): Bundleable
}
