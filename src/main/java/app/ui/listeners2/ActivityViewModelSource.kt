/*
 * Returns one ViewModel part from the settings fragment's host activity, chosen by kind: 0 gives
 * the store, 1 gives the default creation extras, and any other value gives the default factory;
 * each branch throws if the fragment is not attached.
 */
package app.ui.listeners2

import com.gardevex.qrscannerlite.ui.fragments.home_fragments.SettingsFragment

class ActivityViewModelSource(
    val fragment: SettingsFragment,
    val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        return when(kind) {
            0 -> {
                fragment.requireActivity().viewModelStore
            }
            1 -> {
                fragment.requireActivity().defaultViewModelCreationExtras
            }
            else -> {
                fragment.requireActivity().defaultViewModelProviderFactory
            }
        }
    }
}
