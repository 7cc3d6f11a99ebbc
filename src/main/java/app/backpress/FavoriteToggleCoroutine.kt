package app.backpress

import app.history.db.QrHistoryFavUpdate
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.ScanResultFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Flips the favourite flag. A stored status of 0 turns it on and any other value turns it off. A
 * missing item uses id -1.
 */
private suspend fun ScanResultFragment.runFavoriteToggle() {
    val favStatus = historyRepository().getFavStatus(historyItem?.id ?: -1)

    historyItem?.setFav(favStatus == 0)

    val repository = historyRepository()
    val isFav = favStatus == 0
    com.bumptech.glide.d_2.y(
        repository.database, false, true,
        QrHistoryFavUpdate(isFav, historyItem?.id ?: -1)
    )

    if (favStatus == 0) showToast(getString(R.string.add_fav)) else showToast(
        getString(R.string.remove_fav)
    )

    // Refreshes only while the fragment still has a view.
    if (view != null) CoroutineScope(Dispatchers.IO).launch { runFavoriteRefresh() }
}
