/*
 * Reacts to boolean signals for the history screen, choosing its action by the switchId fixed at
 * construction, and does nothing when the value is false. Switches 0 and 1 change the shared
 * filePaths selection and redraw the history adapter. Switches 2 to 5 start work on the IO
 * dispatcher with the fragment, and 2 also starts a deleting indicator on Main. Switch 6 and every
 * other id reload the selected tab and then post false to a shared flag.
 */
package app.ui.listeners2

import android.util.Log
import app.backpress.ShowDeletingSuspend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.main.currentLanguage
import app.main.filePaths
import app.main.isFlashOn
import app.main.isScanning
import app.main.soundEnabled
import app.main.torchEnabled
import app.main.vibrateEnabled
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.HistoryFragment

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
            // Empties the whole selection, redraws every row so it reflects the empty selection,
            // then resets soundEnabled.
            0 -> if (it) {
                filePaths.clear()
                fragment.historyAdapter.notifyDataSetChanged()
                soundEnabled.setValue(false)
            }

            1 -> if (it) {
                val adapter = fragment.historyAdapter
                // Acts as a select-all toggle. If 3 of 5 items are selected, the sizes differ, so
                // filePaths becomes all 5 items and isScanning turns true. If all 5 are already
                // selected, the else branch deselects them.
                if (filePaths.size != adapter.items.size) {
                    com.bumptech.glide.d_2.u(adapter, "selectAllData_debug1")
                    filePaths.clear()
                    @Suppress("UNCHECKED_CAST")
                    filePaths.addAll(adapter.items as List<com.gardevex.qrscannerlite.model.QRCodeHistoryModel>)
                    isScanning = true
                    adapter.notifyDataSetChanged()
                } else {
                    com.bumptech.glide.d_2.u(adapter, "selectAllData_debug2")
                    // When the list holds exactly one item and it is already selected, the
                    // selection is kept and nothing is redrawn.
                    if (adapter.items.size != 1) {
                        com.bumptech.glide.d_2.u(adapter, "selectAllData_debug3")
                        filePaths.clear()
                        isScanning = false
                        isFlashOn = false
                        currentLanguage.postValue(false)
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            2 -> if (it) {
                // The indicator runs on Main and the deletion runs on IO in separate scopes, so
                // nothing here orders one before the other.
                CoroutineScope(Dispatchers.Main).launch(block = ShowDeletingSuspend(fragment, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                // A scope built this way has no parent job, so nothing in this class cancels the
                // launched work when the fragment goes away.
                val ioScope = CoroutineScope(Dispatchers.IO)
                ioScope.launch { deleteHistoryCoroutine(fragment) }
            }

            3 -> if (it) {
                val ioScope = CoroutineScope(Dispatchers.IO)
                ioScope.launch { clearHistoryLiveCoroutine(fragment) }
            }

            4 -> if (it) {
                val ioScope = CoroutineScope(Dispatchers.IO)
                ioScope.launch { clearHistoryMainCoroutine(fragment) }
            }

            5 -> if (it) {
                // temp.element starts as an empty string and is handed to BuildHistoryTextCoroutine.
                val temp = kotlin.jvm.internal.Ref.ObjectRef<String>()
                temp.element = ""
                val ioScope = CoroutineScope(Dispatchers.IO)
                ioScope.launch { buildHistoryTextCoroutine(fragment, temp) }
            }

            6 -> {
                if (it) {
                    Log.i("list observer", "checkRoomObserver: Called6")
                    // Both tab branches reload the current tab, then reset their own flag:
                    // torchEnabled here, vibrateEnabled below.
                    fragment.loadHistory(fragment.tabViewModel.selectedTab)
                    torchEnabled.postValue(false)
                }
            }

            else -> {
                if (it) {
                    Log.i("list observer", "checkRoomObserver: Called7")
                    fragment.loadHistory(fragment.tabViewModel.selectedTab)
                    vibrateEnabled.postValue(false)
                }
            }
        }
    }
}
