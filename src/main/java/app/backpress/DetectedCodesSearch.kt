/*
 * Filters the fragment's detected codes by a case-insensitive substring match on each code's
 * value, then hands the matches back to the fragment on the main thread. The class wraps that
 * suspend function as a coroutine body taking a CoroutineScope, and its scope and completion
 * arguments go unused.
 */
package app.backpress

import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import com.gardevex.qrscannerlite.ui.fragments.DetectedCodesFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun searchDetectedCodes(
    fragment: DetectedCodesFragment,
    query: String
) {
    val filteredList: MutableList<QRCodeHistoryModel> = mutableListOf()
    @Suppress("UNCHECKED_CAST")
    (fragment.detectedCodes as List<QRCodeHistoryModel>).forEach {
        // An empty query matches every item, because any string contains the empty string.
        if (it.value.contains(query, ignoreCase = true)) {
            filteredList.add(it)
        }
    }
    // The filtering may run off the main thread, so the result is posted to the fragment on Main.
    withContext(
        Dispatchers.Main
    ) {
        fragment.updateResults(query, ArrayList<Any>(filteredList))
    }
}

/**
 * The search as a coroutine body, so that Java code can launch it (TaskRunnable kind 1, from the
 * search box's text).
 */
class DetectedCodesSearch(
    private val fragment: DetectedCodesFragment,
    private val query: String,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = searchDetectedCodes(fragment, query)
}
