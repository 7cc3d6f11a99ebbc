// Stand-in for the OneSignal push SDK's notifications manager interface (not served here).
package x9

fun interface INotificationsManager {
    fun addClickListener(listener: Any)
}
