package common

import androidx.lifecycle.MutableLiveData

/**
 * Signals between the activity's history actions (app bar menu) and the history screen: each
 * LiveData is set to true to ask the screen to act; the native-ad flags track the history ad.
 */
object AppState {
    /** True while the history native ad is shown. */
    var adVisible = false
    val nativeAdState = MutableLiveData(false)
    val adDismissed = MutableLiveData(false)

    val historyUpdates = MutableLiveData(false)
    val scanUpdates = MutableLiveData(false)
    val deleteRequests = MutableLiveData(false)
    val selectionUpdates = MutableLiveData(false)
    val shareRequests = MutableLiveData(false)
    val exportRequests = MutableLiveData(false)
    val favoriteUpdates = MutableLiveData(false)
}
