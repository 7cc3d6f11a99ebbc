/*
 * Pops the controller's top destination, returning to the screen beneath it.
 */
package home

import androidx.navigation.NavController

/** The trial offer opened from home: back to home. */
class HomeOrScanNavigationAction(private val navController: NavController, private val kind: Int) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
