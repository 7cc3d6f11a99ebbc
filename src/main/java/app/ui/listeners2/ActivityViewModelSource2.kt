/*
 * Lazily hands out one piece of the host activity's view-model setup, chosen by mode.
 */
package app.ui.listeners2

import com.gardevex.qrscannerlite.ui.fragments.home_fragments.CameraFragment

class ActivityViewModelSource2(
    private val cameraFragment: CameraFragment,
    private val mode: Int
) : Function0<Any> {
    override fun invoke(): Any {
        return when (mode) {
            // Mode 0 gives the store, 1 the creation extras, and any other value the factory.
            0 -> cameraFragment.requireActivity().viewModelStore
            1 -> cameraFragment.requireActivity().defaultViewModelCreationExtras
            else -> cameraFragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
