/*
 * Hides the editor's loading view when run, unless the fragment's view no longer exists.
 */
package app.backpress

import android.view.View
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment

/**
 * Posted 5 s after a preset gradient is applied (kind 1 foreground, 2 background): hides the
 * gradient list's loading view even if the render callback never came.
 */
class LoadingTimeoutRunnable(val fragment: EditQrFragment, val kind: Int) : Runnable {
    override fun run() {
        // The view may be destroyed during the 5 s wait, so the binding is only touched while the
        // view still exists.
        if (fragment.view == null) return
        fragment.binding.mainLoadingView1.visibility = View.GONE
    }
}
