// Stand-in for a bundled ad SDK's event callback: one event with a message.
package app.content

interface PromoStyle {
    fun processEvent(message: String)
}
