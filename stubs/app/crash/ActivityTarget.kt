// Stand-in for CustomActivityOnCrash's configuration: the activity a restart from its error screen opens (ClickDispatcher kind 13).
package app.crash

class ActivityTarget(@JvmField val activityClass: Class<out android.app.Activity>?)
