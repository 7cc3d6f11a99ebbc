/*
 * Returns, on each call, the host activity's view-model store (kind 0), default creation extras
 * (kind 1) or default view-model factory (any other kind).
 */
package app.ui.listeners2

import com.gardevex.qrscannerlite.ui.fragments.home_fragments.NewHomeFragment
import kotlin.jvm.functions.Function0

class ActivityViewModelAccessor(
    val fragment: NewHomeFragment,
    val kind: Int
) : Function0<Any> {

    override fun invoke(): Any {
        return when (kind) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
