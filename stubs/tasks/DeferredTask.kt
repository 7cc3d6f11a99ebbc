// Stand-in for a bundled library's deferred computation (the library is not served here).
package tasks

interface DeferredTask {
    fun compute(): Any?
}
