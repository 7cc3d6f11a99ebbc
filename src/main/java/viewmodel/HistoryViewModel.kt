/*
 * Keeps the history list options as plain fields. Several fields are second names bound to the
 * same storage through property delegation, so writing one name changes its partner as well.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.main.vibrateEnabled
import utils.Utils

/**
 * The history's sort and tag filter, shared by MainActivity (sort menu, export) and the history
 * screen (its list loader reads it as viewmodels.HistoryTabViewModel, the same activity-scoped
 * instance).
 */
class HistoryViewModel(application: Application) : AndroidViewModel(application) {
    /** 0 sorts by id, any other value by value. */
    var sortType = 0
    var ascending = false
    /**
     * Taken from Utils.defaultTag once, when the model is created.
     */
    var tag: String = Utils.defaultTag

    /** The history screen's tab: 0 scanned, 1 created. */
    var selectedTab = 0

    /** The list loader's names for the sort column, the shown tab's tag and the direction. */
    var sizeY by ::sortType
    var label by ::tag
    var visible by ::ascending

    /** The history settings dialog's choices (ClickDispatcher kind 0): its first radio pair, and 0 or 1 from its second. */
    var remeberSetting = false
    /**
     * Starts at 0, the first of the two choices.
     */
    var settingSelected = 0

    /** Sets the direction and asks the shown history list to reload (HistoryObserver kind 7). */
    fun changeSortType(descending: Boolean) {
        // The flag is inverted: passing descending true stores ascending false.
        ascending = !descending
        vibrateEnabled.value = true
    }
}
