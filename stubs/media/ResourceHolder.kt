// Stand-in for a media library's holder of a releasable resource (the library is not served here).
package media

class ResourceHolder(val resource: Resource) {
    /** A resource that must be released when no longer used. */
    fun interface Resource {
        fun release()
    }
}
