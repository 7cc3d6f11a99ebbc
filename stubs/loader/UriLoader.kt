// Stand-in for a bundled SDK's URI loader with a pending-load flag.
package loader

import android.net.Uri

open class UriLoader {
    @JvmField var loadPending = false
    @JvmField var lastUri: Uri? = null

    open fun load(uri: Uri?) {
        lastUri = uri
    }
}
