package prefs

/** The same preferences holder under the name MainActivity uses. */
typealias SharedPrefsHelper = AppPreferences
