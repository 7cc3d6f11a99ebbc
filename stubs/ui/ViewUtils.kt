// Stand-in for navigation-ui's destination match, which NavigationUI keeps internal: the check NavDestinationListener names.
package ui

import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy

object ViewUtils {
    /** True when [destId] is [destination] or one of the graphs that hold it. */
    fun matchesDestination(destId: Int, destination: NavDestination): Boolean =
        destination.hierarchy.any { it.id == destId }
}
