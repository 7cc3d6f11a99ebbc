package viewmodel

import androidx.lifecycle.ViewModel

/** Activity-scoped state shared by home and its screens. */
class HomeViewModel : ViewModel() {
    /** Set when home opens the camera screen. */
    var cameraOpened = false

    /** Set when back on the current tab should return to home (read by the tabs' back handlers). */
    var navigateHomeOnBack = false
}
