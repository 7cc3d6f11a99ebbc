// Stand-in for WorkManager's broadcast constraint trackers (charging, battery level, storage) as merged code names them; nothing here registers one.
package app.constraints

/** One device state that a broadcast updates: [kind] 0 is charging, 1 the battery level, any other storage. */
open class BroadcastConstraintTracker(@JvmField val kind: Int) {
    @JvmField
    var current: Boolean? = null

    fun setState(value: Boolean) {
        current = value
    }
}

object ChargingTracker {
    const val TAG = "BatteryChrgTracker"
}

object BatteryLevelTracker {
    const val TAG = "BatteryNotLowTracker"
}

object StorageTracker {
    const val TAG = "StorageNotLowTracker"
}
