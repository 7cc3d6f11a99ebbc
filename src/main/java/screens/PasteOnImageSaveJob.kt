/*
 * Builds a coroutine block but does not run it. When launched, the block moves to the main
 * dispatcher and pops one back-stack entry.
 */
package screens

import androidx.navigation.fragment.findNavController
import com.gardevex.qrscannerlite.ui.fragments.PasteOnImageFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Leaves the paste-on-image screen after an error (the views are touched on the main thread). */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun PasteOnImageSaveJob(fragment: PasteOnImageFragment, unused: Any?): suspend CoroutineScope.() -> Unit = {
    withContext(Dispatchers.Main) {
        // isAdded is checked first because findNavController throws once the fragment is detached.
        if (fragment.isAdded) fragment.findNavController().popBackStack()
    }
}
