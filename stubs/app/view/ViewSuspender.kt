// Stand-in for DivKit's view that can suspend its own scrolling (DivKit is not served here).
package app.view

interface ViewSuspender {
    /** True while the view's scrolling is suspended. */
    fun isSuspended(): Boolean
}
