package app.ui.listeners2

import android.util.Log
import app.backpress.ShowDeletingSuspend
import app.coroutines.AppScopes
import app.coroutines.CoroutineDispatchers
import app.coroutines.CoroutineLauncher
import app.coroutines.dispatch.DispatcherSource
import app.main.bitmap
import app.main.currentLanguage
import app.main.filePaths
import app.main.isFlashOn
import app.main.isScanning
import app.main.soundEnabled
import app.main.torchEnabled
import app.main.vibrateEnabled
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.HistoryFragment

/**
 * A single observer class serves several history signals. switchId picks the branch, and every
 * branch acts only when the value is true.
 */
class HistoryObserver(val fragment: HistoryFragment, val switchId: Int) :
    (Boolean) -> Unit {
    init {
        when (switchId) {
            1 -> {}
            2, 3, 4, 5, 6, 7 -> filePaths
            else -> filePaths
        }
    }

    override fun invoke(it: Boolean) {
        when (switchId) {
            // Clears the selection and redraws the list so no row stays marked.
            0 -> if (it) {
                filePaths
                bitmap.clear()
                fragment.historyAdapter.notifyDataSetChanged()
                soundEnabled.j(false)
            }

            1 -> if (it) {
                val adapter = fragment.historyAdapter
                // Works as a toggle: a partial selection becomes select-all, and a full selection
                // is cleared. A fully selected one-item list stays selected.
                if (bitmap.size != adapter.items.size) {
                    com.bumptech.glide.d_2.u(adapter, "selectAllData_debug1")
                    bitmap.clear()
                    bitmap.addAll(adapter.items)
                    isScanning = true
                    adapter.notifyDataSetChanged()
                } else {
                    com.bumptech.glide.d_2.u(adapter, "selectAllData_debug2")
                    if (adapter.items.size != 1) {
                        com.bumptech.glide.d_2.u(adapter, "selectAllData_debug3")
                        bitmap.clear()
                        isScanning = false
                        isFlashOn = false
                        currentLanguage.k(false)
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            2 -> if (it) {
                CoroutineDispatchers.default
                // The main-scope job that shows the deleting state is launched before the IO
                // delete job. Neither is awaited, so their finishing order is not fixed.
                CoroutineLauncher.launch(AppScopes.scopeOf(DispatcherSource.main), null, null, ShowDeletingSuspend(fragment, null), 3)
                val ioScope = AppScopes.scopeOf(CoroutineDispatchers.io)
                filePaths
                CoroutineLauncher.launch(ioScope, null, null, DeleteHistoryCoroutine(fragment, null), 3)
            }

            3 -> if (it) {
                val ioScope = AppScopes.scopeOf(CoroutineDispatchers.io)
                filePaths
                CoroutineLauncher.launch(ioScope, null, null, ClearHistoryLiveCoroutine(fragment, null), 3)
            }

            4 -> if (it) {
                val ioScope = AppScopes.scopeOf(CoroutineDispatchers.io)
                filePaths
                CoroutineLauncher.launch(ioScope, null, null, ClearHistoryMainCoroutine(fragment, null), 3)
            }

            5 -> if (it) {
                // temp.b starts as an empty string and is handed to BuildHistoryTextCoroutine.
                val temp = kotlin.jvm.internal.G_2(0)
                temp.b = ""
                val ioScope = AppScopes.scopeOf(CoroutineDispatchers.io)
                filePaths
                CoroutineLauncher.launch(ioScope, null, null, BuildHistoryTextCoroutine(fragment, temp, null), 3)
            }

            6 -> {
                if (it) {
                    Log.i("list observer", "checkRoomObserver: Called6")
                    // Both tab branches pass the current tabIndex with 2, then reset their own
                    // flag: torchEnabled here, vibrateEnabled below.
                    HistoryFragment.setTabState(
                        fragment,
                        fragment.tabViewModel.tabIndex,
                        2
                    )
                    filePaths
                    torchEnabled.k(false)
                }
            }

            else -> {
                if (it) {
                    Log.i("list observer", "checkRoomObserver: Called7")
                    HistoryFragment.setTabState(
                        fragment,
                        fragment.tabViewModel.tabIndex,
                        2
                    )
                    filePaths
                    vibrateEnabled.k(false)
                }
            }
        }
    }
}
