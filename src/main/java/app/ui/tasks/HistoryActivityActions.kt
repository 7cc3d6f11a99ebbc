/*
 * Holds the MainActivity helpers for history export, import, refresh and delete. Each work object
 * implements suspend (CoroutineScope) -> Unit and runs on the main dispatcher, so its toasts,
 * dialog changes and LiveData value writes happen on the UI thread. Delete and import end by
 * setting a shared LiveData flag (scanCount, torchEnabled) that the history screen reacts to,
 * instead of calling that screen.
 */
package app.ui.tasks

import android.widget.Toast
import app.main.scanCount
import app.main.torchEnabled
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/** Request code of the storage permission asked before an export (RationaleDialogShower). */
internal const val PERMISSION_CODE = 1001

/** Exports the history when the count is above 0, else tells that export has no permission (CountAndLaunchJob). */
internal fun MainActivity.storageAccessCoroutine(numOfAds: Int) {
    // The unchecked cast only satisfies the compiler. Each call starts a new main-thread scope
    // that nothing here cancels.
    @Suppress("UNCHECKED_CAST")
    CoroutineScope(Dispatchers.Main).launch(block = StorageAccessCoroutine(numOfAds, this, null) as suspend CoroutineScope.() -> Unit)
}

/** Reloads the shown history list and confirms the clear (DeleteTagAndReload). */
internal suspend fun MainActivity.historyRefreshCoroutine() = coroutineScope {
    // coroutineScope returns only after the block, and any coroutines it starts in this scope,
    // have finished.
    @Suppress("UNCHECKED_CAST")
    (HistoryRefreshCoroutine(this@historyRefreshCoroutine, null) as suspend CoroutineScope.() -> Unit)(this)
}

/** The storage permission was refused: the export denial toast (MainActivityListener kind 2). */
internal fun MainActivity.onPermissionDenied() {
    @Suppress("UNCHECKED_CAST")
    CoroutineScope(Dispatchers.Main).launch(block = ShowToastCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
}

/** The selection menu's delete: asks first, then the history screen deletes the selected rows. */
internal fun MainActivity.confirmDeleteSelected() {
    // The trailing block writes scanCount.value, which requires the main thread;
    // deleteHistoryCoroutine later sets it back to false.
    showConfirmDialog(getString(R.string.warning), getString(R.string.history_delete_selected_confirm),
        getString(R.string.no), getString(R.string.yes)) { scanCount.value = true }
}

/** The storage permission sheet's request: the permission asked and the sheet's save_count. */
internal object ActivityResult {
    class StartActivity(val activity: MainActivity, val permission: String, val count: Int)
}

internal fun MainActivity.startForResult(request: ActivityResult.StartActivity) {
    // Only the permission is passed; the answer arrives in the launcher's registered callback.
    storagePermissionLauncher.launch(request.permission)
}

/** Import results on the main thread (ImportHistoryCoroutine): the imported or nothing-found toast. */
internal class ImportSucceededCoroutine(val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        Toast.makeText(activity, activity.getString(R.string.history_imported), Toast.LENGTH_SHORT).show()
}

internal class NothingImportedCoroutine(val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        Toast.makeText(activity, activity.getString(R.string.history_nothing_imported), Toast.LENGTH_SHORT).show()
}

/** After an import: hides the loading dialog and has the history screen reload (HistoryObserver kind 6). */
internal class ImportDoneCoroutine(val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * Hides the dialog first, then sets torchEnabled; that value must be written on the main
     * thread.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        activity.showLoading("", false, false)
        torchEnabled.value = true
    }
}
