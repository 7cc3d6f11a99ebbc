// Stand-in for navigation's NavBackStackEntryState (internal in androidx.navigation 2.9): the saved form of a back stack entry.
package app.navigation.graph

import android.os.Bundle
import androidx.navigation.NavDestination

class BackStackEntryState(val destination: NavDestination?, val savedArgs: SavedArgs) {
    /** The saved arguments; each [bundle] call gives a new copy. */
    class SavedArgs(private val args: Bundle?) {
        fun bundle(): Bundle? = args?.let { Bundle(it) }
    }
}
