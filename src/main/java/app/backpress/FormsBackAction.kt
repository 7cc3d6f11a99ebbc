/*
 * A suspend function object that, when invoked with a scope, logs the back step and pops the form
 * screen off its navigation back stack.
 */
package app.backpress

import android.util.Log
import androidx.navigation.fragment.NavHostFragment
import com.gardevex.qrscannerlite.ui.fragments.FormsCreateFragment
import kotlinx.coroutines.CoroutineScope

/** Back from the create form (ViewClickHandler kind 10): leaves the form screen while it is attached. */
class FormsBackAction(val fragment: FormsCreateFragment, val completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Log.i("MyBackTest", "goBack: popBackStack")
        // The isAdded check means the nav controller is only looked up for an attached fragment,
        // since the job may run after the screen is gone.
        if (fragment.isAdded) {
            NavHostFragment.findNavController(fragment).popBackStack()
        }
    }
}
