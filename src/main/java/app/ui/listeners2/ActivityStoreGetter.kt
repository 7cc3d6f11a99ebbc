/*
 * Returns one of the host activity's view-model store, default creation extras or default provider
 * factory each time it is invoked, chosen by the index fixed at construction.
 */
package app.ui.listeners2

import com.gardevex.qrscannerlite.ui.fragments.home_fragments.HistoryFragment

/** Lambda-like store bridge to supply a mix of requireActivity factories/results. */
internal class ActivityStoreGetter(val fragment: HistoryFragment, val index: Int) : () -> Any {
    override fun invoke(): Any {
        // Indices 0 and 3 give the store, 1 and 4 the extras, and 2 or any other value the
        // factory. requireActivity throws if the fragment is not attached.
        return when (index) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            2 -> fragment.requireActivity().defaultViewModelProviderFactory
            3 -> fragment.requireActivity().viewModelStore
            4 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
