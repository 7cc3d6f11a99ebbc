/*
 * Offers two static lookups of a NavController: one through the activity's nav host fragment, and
 * one from a fragment inside a nav host.
 */
package navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.gardevex.qrscannerlite.R

/**
 * The activity lookup throws unless the activity already holds a NavHostFragment under
 * nav_host_fragment.
 */
object NavigationUtils {
    /** The controller of the activity's nav host, R.id.nav_host_fragment. */
    fun findNavController(activity: FragmentActivity): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /** The controller of the nav host that [fragment] is in (the screens' handlers call it from Java). */
    @JvmStatic
    fun findNavController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)
}
