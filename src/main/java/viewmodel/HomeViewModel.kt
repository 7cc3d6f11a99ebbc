package viewmodel

import androidx.lifecycle.ViewModel

/** Activity-scoped state shared by home and its screens. */
class HomeViewModel : ViewModel() {
    /** Set when home opens the camera screen. */
    var cameraOpened = false

    /** Set by the home buttons' handler (HomeNavClickListener) just before it leaves home. */
    var isNavigating = false

    /** Set when back on the current tab should return to home (read by the tabs' back handlers). */
    var navigateHomeOnBack = false
}
