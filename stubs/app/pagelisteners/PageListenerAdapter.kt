// Stand-in for the dots-indicator library's ViewPager listener that forwards scrolling.
package app.pagelisteners

import androidx.viewpager.widget.ViewPager
import app.pagehelpers.PageChangeHelper

class PageListenerAdapter(private val helper: PageChangeHelper) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        helper.onPageScrolled(position, positionOffset)
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
