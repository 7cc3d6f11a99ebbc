// Stand-ins for Firebase Remote Config's fetch handler and its metadata store (not served): the
// fetch status and realtime backoff kept in shared preferences; no backend can be reached here.
package config

import android.content.SharedPreferences
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Date
import remoteconfig.RemoteConfigClientException

class FetchMetadata(@JvmField val prefs: SharedPreferences) {
    @JvmField val lock = Any()

    /** Records how many realtime streams failed in a row and until when no new one is opened. */
    fun setRealtimeBackoff(failedStreams: Int, backoffEnd: Date) {
        synchronized(lock) {
            prefs.edit().putInt("num_failed_realtime_streams", failedStreams)
                .putLong("realtime_backoff_end_time_in_millis", backoffEnd.time).apply()
        }
    }

    companion object {
        @JvmField val NO_BACKOFF = Date(-1L)
    }
}

class FetchHandler(@JvmField val metadata: FetchMetadata) {
    /**
     * The cached config while it may still be used (a positive interval and a cached result);
     * otherwise a fetch, which fails here as no backend can be reached.
     */
    fun fetch(cached: Task<*>, minimumFetchIntervalSeconds: Long, headers: Map<String, *>): Task<Any?> {
        // Unlike Firebase, the cache's age is not compared with the interval: any positive
        // interval reuses a cached result. The headers are ignored.
        if (minimumFetchIntervalSeconds > 0 && cached.isComplete && cached.isSuccessful && cached.result != null) {
            return Tasks.forResult(cached.result)
        }
        return Tasks.forException(RemoteConfigClientException("Remote config is not available", null))
    }
}
