/*
 * Shows the not_cert message, then pops the navigation back stack. It returns popBackStack's
 * Boolean, or Unit if finding the controller or popping throws.
 */
package app.backpress

import com.gardevex.qrscannerlite.R
import androidx.navigation.fragment.findNavController

internal class RunAndNotifyCoroutine(
    private val repo : BaseHiltFragment
) {

    suspend fun run(): Any {
        repo.showMessage(repo.getString(R.string.not_cert))
        return try {
            repo.findNavController().popBackStack()
        } catch (_: IllegalStateException) {
            Unit
        } catch (_: Exception) {
            Unit
        }
    }

}
