// Stands in for AppCompat's fade-out listener of the action-mode bar (an anonymous class inside
// AppCompatDelegateImpl); kind 2: owner is the action-mode wrapper (adapters.ProxyAdapter).
package common

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.actionModePopup
import androidx.appcompat.app.actionModeView
import androidx.appcompat.app.fadeAnimation
import androidx.appcompat.app.subDecor
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListenerAdapter
import adapters.ProxyAdapter

class FadeListener(val owner: ProxyAdapter, val kind: Int) : ViewPropertyAnimatorListenerAdapter() {
    /**
     * kind is never read, so every instance runs this body.
     */
    override fun onAnimationEnd(view: View) {
        val delegate = owner.secondary as AppCompatDelegate
        delegate.actionModeView?.visibility = View.GONE
        delegate.actionModePopup?.dismiss()
        val bar = delegate.actionModeView
        if (bar?.parent is View) {
            ViewCompat.requestApplyInsets(bar.parent as View)
        }
        bar?.killMode()
        delegate.fadeAnimation?.setListener(null)
        delegate.fadeAnimation = null
        ViewCompat.requestApplyInsets(delegate.subDecor as ViewGroup)
    }
}
