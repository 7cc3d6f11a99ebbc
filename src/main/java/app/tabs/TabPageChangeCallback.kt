/*
 * Lets a TabLayout track a ViewPager2: scrolling moves only the indicator, and settling on a page
 * selects that page's tab.
 */
package app.tabs

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

/** Keeps the tabs on the pager's page: the indicator follows a swipe and the page's tab is selected. */
class TabPageChangeCallback(private val tabs: TabLayout) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        tabs.setScrollPosition(position, positionOffset, false, true)
    }

    override fun onPageSelected(position: Int) {
        // Skips a tab already selected and a position past the last tab, where getTabAt would give
        // null.
        if (tabs.selectedTabPosition != position && position < tabs.tabCount) tabs.selectTab(tabs.getTabAt(position), true)
    }
}
