// Stand-in for a camera/media library's focus action (the library is not served here).
package app.div.key

fun interface CaptureFocusAction {
    fun onCaptureFocus()
}
