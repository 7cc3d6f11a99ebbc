// Names Room's close action of its CloseBarrier (run once every blocker has left).
package actions

typealias CloseAction = () -> Unit
