package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.di.DatabaseModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import utils.Utils

/** The history's sort and tag filter, shared by MainActivity and the history screens. */
class HistoryViewModel(application: Application) : AndroidViewModel(application) {
    /** 0 sorts by id, any other value by value. */
    var sortType = 0
    var ascending = false
    var tag: String = Utils.defaultTag

    /** The history settings dialog's choices (ClickDispatcher kind 0): its first radio pair, and 0 or 1 from its second. */
    var remeberSetting = false
    var settingSelected = 0

    private val dao get() = DatabaseModule.provideDatabase(getApplication()).getHistoryDao()

    fun changeSortType(descending: Boolean) {
        ascending = !descending
    }

    fun deleteAll() {
        viewModelScope.launch(Dispatchers.IO) { dao.deleteAll() }
    }
}
