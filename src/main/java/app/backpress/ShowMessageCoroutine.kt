/*
 * Shows the not_cert message, then tries to pop the navigation back stack, ignoring any exception
 * that this throws. Unlike RunAndNotifyCoroutine, it returns nothing.
 */
package app.backpress

import com.gardevex.qrscannerlite.R
import androidx.navigation.fragment.findNavController

class ShowMessageCoroutine(
    private val repo: BaseHiltFragment,
) {

    suspend fun show() {
        repo.showMessage(repo.getString(R.string.not_cert))
        try {
             repo.findNavController().popBackStack()
        } catch (e: Exception) {
        }
    }

}
