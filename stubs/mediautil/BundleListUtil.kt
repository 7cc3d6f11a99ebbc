// Stand-in for media3's BundleableUtil (androidx.media3 is not served here): rebuilds objects from bundles.
package mediautil

import android.os.Bundle
import playback.BundleCreator
import playback.Bundleable

object BundleListUtil {
    @JvmStatic
    fun fromBundleList(creator: BundleCreator, bundles: List<Bundle>): List<Bundleable> =
        bundles.map { creator.fromBundle(it) }
}
