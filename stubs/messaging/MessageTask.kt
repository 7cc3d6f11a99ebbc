// Stand-in for a bundled SDK's message handling task.
package messaging

class MessageTask {
    @JvmField var lastMessage: String? = null

    companion object {
        @JvmStatic
        fun handle(task: MessageTask, message: String?) {
            task.lastMessage = message
        }
    }
}
