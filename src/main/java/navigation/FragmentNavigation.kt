/*
 * A static wrapper over NavHostFragment.findNavController, which throws if the fragment is not
 * inside a nav host.
 */
package navigation

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/** Navigation from a fragment through the NavController of its nav host. */
object FragmentNavigation {
    @JvmStatic
    fun findNavController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)
}
