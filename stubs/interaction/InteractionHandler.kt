// Stand-in for a UI library's interaction handler internals (not served here).
package interaction

/** A controller state; [InactiveState] means the controller takes no updates. */
interface ControllerState

object InactiveState : ControllerState

class InteractionController(private var state: ControllerState = InactiveState) {
    fun currentState(): ControllerState = state
}

class InteractionHandler(val controller: InteractionController) {
    var active = false

    companion object {
        @JvmStatic
        fun update(handler: InteractionHandler, active: Boolean) {
            handler.active = active
        }
    }
}
