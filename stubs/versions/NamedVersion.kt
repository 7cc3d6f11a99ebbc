// Stand-ins for Firebase's library-version component (firebase-common is not served): a library's
// name and version, and how a version is read from the app's context.
package versions

import android.content.Context

data class NamedVersion(val name: String, val version: String)

fun interface VersionExtractor {
    fun extract(context: Context): String
}
