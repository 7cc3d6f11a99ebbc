// Stand-in for the billing library's subscription screen state (ViewClickHandler kind 19): a state
// holder whose value a click replaces with a copy that has its first flag set.
package subscription

data class SubscriptionUpdater(val selected: Boolean = false)

class SubscriptionStateHolder(var value: Any?) {
    fun update(newValue: Any?) {
        value = newValue
    }
}

class SubscriptionController(val stateHolder: SubscriptionStateHolder)
