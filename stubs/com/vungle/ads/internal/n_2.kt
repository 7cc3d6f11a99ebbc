// Stand-in for an R8-merged task class of the Vungle SDK's build (not served); kind 9, the one called, is Crashlytics' queued key-map write: it frees the write slot and, while the map is marked, clears the mark and writes the map's value to its owner's store.
package com.vungle.ads.internal

import keys.StoredKeyMap
import metadata.KeyedValues

class n_2(@JvmField val keys: KeyedValues, @JvmField val kind: Int) : Runnable {
    /**
     * kind is never read, so every instance runs the key-map write.
     */
    override fun run() {
        keys.pendingWrite.set(null)
        val map = keys.entries.reference
        if (keys.entries.compareAndSet(map, map, true, false)) {
            (keys.owner.selector as StoredKeyMap).written = map.value
        }
    }
}
