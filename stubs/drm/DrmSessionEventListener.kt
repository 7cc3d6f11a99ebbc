// Stand-in for media3's DrmSessionEventListener.
package drm

import source.MediaPeriodId

/**
 * All abstract here; media3's have empty default bodies.
 */
interface DrmSessionEventListener {
    fun onDrmKeysLoaded(windowIndex: Int, mediaPeriodId: MediaPeriodId?)
    fun onDrmSessionManagerError(windowIndex: Int, mediaPeriodId: MediaPeriodId?, error: Exception?)
    fun onDrmSessionAcquired(windowIndex: Int, mediaPeriodId: MediaPeriodId?, event: Int)
    fun onDrmKeysRestored(windowIndex: Int, mediaPeriodId: MediaPeriodId?)
    fun onDrmKeysRemoved(windowIndex: Int, mediaPeriodId: MediaPeriodId?)
}
