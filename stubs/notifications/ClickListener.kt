// Stand-in for the OneSignal push SDK (not served here): in-app message click listener.
package notifications

interface ClickListener {
    fun onClick(event: ClickEvent)
}

class ClickEvent(val result: ClickResult)

class ClickResult(val url: String?, val actionId: String?)
