// Stand-in for the main-thread message callback of Material's Snackbar manager (an R8-merged class): the manager's timeout handling is not part of this build, so it handles no message.
package callbacks

import android.os.Handler
import android.os.Message

class HandlerCallback(@JvmField val owner: Any?, @JvmField val kind: Int) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean = false
}
