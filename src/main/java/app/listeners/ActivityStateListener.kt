package app.listeners

import android.app.Activity

// No-op implementation of the activity state callbacks
open class ActivityStateListener : BottomSheetDialog {
    /**
     * Empty bodies let subclasses override only the callbacks they need.
     */
    override fun onActivityAvailable(activity: Activity){
    }

    override  fun onActivityStopped(activity: Activity) {
    }
}
