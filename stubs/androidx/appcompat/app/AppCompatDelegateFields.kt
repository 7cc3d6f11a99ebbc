// Reaches package-private members of AppCompat's AppCompatDelegateImpl (this file sits in its package
// androidx.appcompat.app for that reason) for the action-mode wrapper role of adapters.ProxyAdapter.
package androidx.appcompat.app

import androidx.appcompat.view.ActionMode
import androidx.core.view.ViewPropertyAnimatorCompat

val AppCompatDelegate.actionModePopup get() = (this as AppCompatDelegateImpl).mActionModePopup
val AppCompatDelegate.showActionModePopup get() = (this as AppCompatDelegateImpl).mShowActionModePopup
val AppCompatDelegate.actionModeView get() = (this as AppCompatDelegateImpl).mActionModeView
val AppCompatDelegate.window get() = (this as AppCompatDelegateImpl).mWindow
val AppCompatDelegate.subDecor get() = (this as AppCompatDelegateImpl).mSubDecor
var AppCompatDelegate.fadeAnimation: ViewPropertyAnimatorCompat?
    get() = (this as AppCompatDelegateImpl).mFadeAnim
    set(value) { (this as AppCompatDelegateImpl).mFadeAnim = value }
var AppCompatDelegate.actionMode: ActionMode?
    get() = (this as AppCompatDelegateImpl).mActionMode
    set(value) { (this as AppCompatDelegateImpl).mActionMode = value }

/** After an action mode ends: the back-press callback state follows (AppCompatDelegateImpl.updateBackInvokedCallbackState). */
fun AppCompatDelegate.onActionModeFinished() = (this as AppCompatDelegateImpl).updateBackInvokedCallbackState()
