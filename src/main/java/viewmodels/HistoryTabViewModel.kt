package viewmodels

/**
 * The history screen's tab and sort state is the activity's HistoryViewModel: the screen reads it
 * under this name (selectedTab, sizeY, label, visible), MainActivity's sort menu writes it.
 */
typealias HistoryTabViewModel = viewmodel.HistoryViewModel
