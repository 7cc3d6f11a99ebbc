package adapters

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout

/** View binding of layout/chatfocus (ChatFocusFragment): the chat icon and the focus mark shown over it. */
class ChatFocusBinding(
    val root: ConstraintLayout,
    val chatIcon: ImageView,
    val chatFocus: ImageView,
)
