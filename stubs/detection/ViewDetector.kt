// Stand-in for a Play Core internal Dagger provider (Play Core internals are not public): creates its instance.
package detection

interface ViewDetector {
    fun createViewDetector(): Any
}
