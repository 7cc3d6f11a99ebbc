// Stand-in for appcompat's spinner dropdown-popup internals (ViewClickHandler kind 3): the styled
// anchor view and the list popup that is shown.
package app.view

import android.view.View
import androidx.appcompat.widget.ListPopupWindow

class DialogController(val style: View?, val popup: ListPopupWindow)
