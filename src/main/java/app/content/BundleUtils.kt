/*
 * Wraps bundleOf so Java-style callers can pass key-value pairs for navigation arguments.
 */
package app.content

import android.os.Bundle
import androidx.core.os.bundleOf

/** Builds navigation argument bundles. */
object BundleUtils {
    @JvmStatic
    fun createBundle(vararg pairs: Pair<String, Any?>): Bundle = bundleOf(*pairs)
}
