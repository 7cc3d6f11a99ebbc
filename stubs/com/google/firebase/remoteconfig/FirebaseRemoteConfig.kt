// Stand-in for Firebase Remote Config: no backend here, so a fetch fails and defaults stay in place.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    /**
     * Settings and defaults are ignored here and the tasks succeed at once, while Firebase stores
     * and applies them.
     */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Tasks.forResult(null)

    fun setDefaultsAsync(resourceId: Int): Task<Void?> = Tasks.forResult(null)

    fun fetchAndActivate(): Task<Boolean> = Tasks.forException(Exception("Remote config is not available"))

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        private var interval = 43200L

        fun setMinimumFetchIntervalInSeconds(seconds: Long): Builder {
            interval = seconds
            return this
        }

        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings(interval)
    }
}
