// Stand-in for navigation's internal view of a Navigator with its state (Navigator.state is not public in androidx.navigation 2.9).
package app.navigation.graph

import android.os.Bundle
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.NavigatorState

interface NavigatorRef {
    fun navigate(destination: NavDestination, args: Bundle?, navOptions: NavOptions?, extras: Navigator.Extras?): NavDestination?

    fun navigatorState(): NavigatorState
}
