/*
 * Invoked as a plain function, it navigates the given controller to the language_onbaord
 * destination, using the supplied navigation options.
 */
package dispatch

import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.gardevex.qrscannerlite.R

/** After the trial offer on a later run: on to the onboarding language list. */
class OnboardNavigationAction(
    private val kind: Int,
    private val navController: NavController,
    private val navOptions: NavOptions,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(R.id.language_onbaord, null, navOptions)
    }
}
