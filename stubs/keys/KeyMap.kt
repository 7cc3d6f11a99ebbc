// Stand-ins for Crashlytics' user-metadata key maps (Crashlytics is not served): the map a new value is set in, and the store a marked map is written to (kept in memory; nothing is sent).
package keys

import calendar.CalendarEvent

class KeyMap {
    @JvmField var value: String? = null

    /** Sets [newValue]; false when it is the value already held. */
    fun update(newValue: String?): Boolean {
        if (newValue == value) return false
        value = newValue
        return true
    }
}

class StoredKeyMap(@JvmField val event: CalendarEvent) {
    /** The value last written. */
    @JvmField @Volatile var written: String? = null
}
