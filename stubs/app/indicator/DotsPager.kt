// Stand-in for the dots-indicator library's pager abstraction.
package app.indicator

import app.pagehelpers.PageChangeHelper

interface DotsPager {
    fun isNotEmpty(): Boolean
    fun getCurrentItem(): Int
    fun setCurrentItem(item: Int)
    fun addOnPageChangeListener(onPageChangeListenerHelper: PageChangeHelper)
    fun removeOnPageChangeListener()
    fun getCount(): Int
}
