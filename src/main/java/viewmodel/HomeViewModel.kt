package viewmodel

import androidx.lifecycle.ViewModel

/** Activity-scoped state shared by home and its screens. */
class HomeViewModel : ViewModel() {
    /** Set when back on the current tab should return to home (read by the tabs' back handlers). */
    var navigateHomeOnBack = false

    /** Set when home opens the camera screen: back there returns home. */
    var cameraOpened by ::navigateHomeOnBack

    /** Set by the home buttons' handler (HomeNavClickListener) just before it leaves home for a tab. */
    var isNavigating by ::navigateHomeOnBack
}
