// Stand-ins for Material's text-field end-icon delegates, which Material keeps package-private
// (clear-text, dropdown and password-toggle icons): the pieces ViewClickHandler kinds 0-2 call.
package app.ui.listeners

import android.widget.EditText

/** The clear-text end icon of a search field. */
class SearchFieldController(val editText: EditText?) {
    /** Material shows the icon only for a focused, non-empty field; there is no icon here. */
    fun refreshIconState() {
    }
}

/** The dropdown end icon of an exposed dropdown menu. */
class PreviewController {
    /**
     * This stub does nothing, unlike Material, which shows or dismisses the dropdown's popup here.
     */
    fun toggleDropdown() {
    }
}

/** The password-toggle end icon of a password field. */
class PasswordFieldController(val editText: EditText?) {
    fun refreshIconState() {
    }
}
