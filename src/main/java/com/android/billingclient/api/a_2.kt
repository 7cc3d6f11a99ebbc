package com.android.billingclient.api

import android.content.SharedPreferences

/** The app's shared-preference write helper, kept under its obfuscated name. */
object a_2 {
    /** Stores [value] under [key] in [preferences] (applied in the background). */
    @JvmStatic
    fun s(preferences: SharedPreferences, key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }
}
