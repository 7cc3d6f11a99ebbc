/*
 * Appends each selected entry's value plus a blank line to the shared string reference. It then
 * shows the built text and clears the adapter selection on the main thread, and finally posts
 * false to permissionGranted.
 */
package app.ui.listeners2

import com.gardevex.qrscannerlite.ui.fragments.home_fragments.HistoryFragment
import app.main.filePaths
import app.main.permissionGranted
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Builds aggregated text from selected history items, displays it, and refreshes adapter. */
internal suspend fun buildHistoryTextCoroutine(
    fragment: HistoryFragment, builder: ObjectRef<String>
) {
    for (item in filePaths) {
        builder.element += item.value + "\n\n"
    }
    withContext(Dispatchers.Main) {
        fragment.displayText(builder.element)
        fragment.historyAdapter.clearSelection()
    }
    // postValue can be called from any thread, so this line runs after the Main block returns.
    permissionGranted.postValue(false)
}
