// Stand-in for OneSignal's activity-lifecycle handler interface (OneSignal is not served): the two callbacks ActivityStateListener overrides.
package app.listeners

import android.app.Activity

interface BottomSheetDialog {
    fun onActivityAvailable(activity: Activity)

    fun onActivityStopped(activity: Activity)
}
