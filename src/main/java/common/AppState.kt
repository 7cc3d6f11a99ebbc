/*
 * Exposes the history signals under their history names. Each getter returns one of the app.main
 * values, read fresh on every access, so setting and resetting happen on those shared values.
 * AppState keeps no state of its own apart from the two ad fields.
 */
package common

import androidx.lifecycle.MutableLiveData
import app.main.adLoaded
import app.main.cameraReady
import app.main.createCount
import app.main.permissionGranted
import app.main.scanCount
import app.main.soundEnabled
import app.main.torchEnabled
import app.main.vibrateEnabled

/**
 * Signals between the activity's history actions (app bar menus) and the history screen: each is
 * one of the shared flags the history handlers set and reset (HistoryObserver resets the one it
 * serves once acted on); the native-ad flags track the history ad.
 */
object AppState {
    /** True while the history native ad is shown. */
    var adVisible = false
    /**
     * Starts at false, so an observer attached before any ad loads first receives false.
     */
    val nativeAdState = MutableLiveData(false)

    /** Clear the selection (HistoryObserver kind 0). */
    val adDismissed get() = soundEnabled

    /** Select all / unselect all (kind 1). */
    val historyUpdates get() = createCount

    /** Delete the selected rows (kind 2). */
    val scanUpdates get() = scanCount

    /** Add the selected rows to the favourites (kind 3). */
    val deleteRequests get() = adLoaded

    /** Remove the selected rows from the favourites (kind 4). */
    val selectionUpdates get() = cameraReady

    /** Share the selected rows (kind 5). */
    val shareRequests get() = permissionGranted

    /** Reload the list after a clear or an import (kind 6). */
    val exportRequests get() = torchEnabled

    /** Reload the list after a sort or list setting changed (kind 7). */
    val favoriteUpdates get() = vibrateEnabled
}
