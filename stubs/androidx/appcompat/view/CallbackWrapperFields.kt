// Reaches package-private fields of AppCompat's SupportActionModeWrapper.CallbackWrapper (this file
// sits in its package androidx.appcompat.view for that reason) for adapters.ProxyAdapter.
package androidx.appcompat.view

import android.content.Context
import android.view.Menu
import androidx.collection.SimpleArrayMap

val SupportActionModeWrapper.CallbackWrapper.callback: android.view.ActionMode.Callback get() = mWrappedCallback
val SupportActionModeWrapper.CallbackWrapper.context: Context get() = mContext
val SupportActionModeWrapper.CallbackWrapper.menus: SimpleArrayMap<Menu, Menu> get() = mMenus
