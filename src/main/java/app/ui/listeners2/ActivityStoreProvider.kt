/*
 * Returns one piece of the hosting activity's view-model setup, chosen by kind: 0 gives the store,
 * 1 the creation extras, any other value the factory.
 */
package app.ui.listeners2

import com.gardevex.qrscannerlite.ui.fragments.home_fragments.CreateFragment

class ActivityStoreProvider(
    val fragment: CreateFragment,
    val kind: Int,
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }
}
