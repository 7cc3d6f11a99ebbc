/*
 * Flips a scan result's favourite flag. It reads the stored status, sets the in-memory model and
 * the database row to the opposite, shows a matching toast, then refreshes on the IO dispatcher
 * while the fragment still has a view. FavoriteToggleCoroutine wraps this as a raw coroutine
 * block.
 */
package app.backpress

import app.history.db.HistoryRepository
import app.history.db.QrHistoryFavUpdate
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.ScanResultFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

private suspend fun ScanResultFragment.runFavoriteToggle() {
    val favStatus = historyRepository.getFavStatus(historyModel?.id ?: -1)

    // A status of 0 becomes true and any other value becomes false. A missing model reads and
    // updates id -1.
    historyModel?.isFav = favStatus == 0

    val repository = historyRepository as HistoryRepository
    val isFav = favStatus == 0
    androidx.room.util.performSuspending(
        repository.database, false, true,
        QrHistoryFavUpdate(isFav, historyModel?.id ?: -1)
    )

    if (favStatus == 0) showToast(getString(R.string.add_fav)) else showToast(
        getString(R.string.remove_fav)
    )

    if (view != null) CoroutineScope(Dispatchers.IO).launch { runFavoriteRefresh() }
}

/** The favourite toggle as the coroutine block that the result screen's listener launches (mode 0). */
class FavoriteToggleCoroutine(val fragment: ScanResultFragment, unused: Any?) : (Any?, Any?) -> Any? {
    /**
     * Starts the block directly on the given continuation and returns Unit or the suspension
     * marker.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        suspend { fragment.runFavoriteToggle() }.startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
}
