package viewmodels

import androidx.lifecycle.ViewModel

/** The history screen's tab state, kept across its view recreations: 0 scanned, 1 created. */
class HistoryTabViewModel : ViewModel() {
    var selectedTab = 0

    /** Sort column of the list: 0 by id (insertion order), any other value by value. */
    var sizeY = 0

    /** The tag of the rows shown ("Scanned" or "Created"), set by each load. */
    var label = app.main.scannedLabel

    /** True for descending order. */
    var visible = false
}
