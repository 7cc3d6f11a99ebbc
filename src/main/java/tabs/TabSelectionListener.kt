/*
 * Routes a tab selection to whichever host the kind names. The host is untyped and cast in each
 * branch, so kind and host must match.
 */
package tabs

import androidx.viewpager2.widget.ViewPager2
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.CreateFragment
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.HistoryFragment
import com.google.android.material.tabs.TabLayout

/**
 * Tab listener whose kind picks the host: 1 a ViewPager2 (its page follows the tab), 2 the create
 * screen (its pager follows the tab), 3 the history screen (the list reloads for the tab).
 */
class TabSelectionListener(val host: Any, val kind: Int) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        when (kind) {
            // Passing true animates the scroll to the page.
            1 -> (host as ViewPager2).setCurrentItem(tab.position, true)
            2 -> (host as CreateFragment).binding.viewPager.currentItem = tab.position
            else -> {
                val fragment = host as HistoryFragment
                // The tab is stored in the activity-scoped model before the reload, so other
                // readers of selectedTab see the new tab.
                fragment.tabViewModel.selectedTab = tab.position
                fragment.loadHistory(tab.position)
            }
        }
    }

    /**
     * Only a change of tab does anything; reselecting the tab already shown does nothing.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
