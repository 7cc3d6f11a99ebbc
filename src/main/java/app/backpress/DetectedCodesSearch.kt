package app.backpress

import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import com.gardevex.qrscannerlite.ui.fragments.DetectedCodesFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps the detected codes whose value contains the query, ignoring case. An empty query matches
 * every code, and the source order is kept.
 */
suspend fun searchDetectedCodes(
    fragment: DetectedCodesFragment,
    query: String
) {
    val filteredList: MutableList<QRCodeHistoryModel> = mutableListOf()
    fragment.detectedCodes.forEach {
        if (it.value.contains(query, ignoreCase = true)) {
            filteredList.add(it)
        }
    }
    // The filtered list is handed over on the main thread because the results update the
    // fragment's views.
    withContext(
        Dispatchers.Main
    ) {
        filterResultsSuspend(fragment, filteredList, query)
    }
}
