// Stand-in for the OneSignal push SDK's in-app message manager interface (not served here).
package d9

fun interface ITaldeZoManager {
    fun addClickListener(listener: Any)
}
