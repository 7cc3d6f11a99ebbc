// Stand-in for DivKit's capture-focus flag of a div action (DivKit is not served here).
package tasks

class CaptureFocusAction(val captureFocus: Boolean)
