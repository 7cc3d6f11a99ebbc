// Stand-in for a bundled library's cancellable piece of work (a running transition or animation).
package jobs

fun interface CancellableJob {
    fun cancel()
}
