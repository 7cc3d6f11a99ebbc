package app.backpress

import com.gardevex.qrscannerlite.ui.fragments.PasteOnImageFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs once the storage permission has been granted: saves the photo with the pasted code, as the
 * done button would (the views are touched on the main thread).
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun SavePastedImageJob(fragment: PasteOnImageFragment, unused: Any?): suspend CoroutineScope.() -> Unit = {
    withContext(Dispatchers.Main) {
        if (fragment.isAdded) PasteOnImageActions(fragment, 2).invoke()
    }
}
