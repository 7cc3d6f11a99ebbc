// Stand-in for a pager-size observer of a library (unidentified internal): the pager and the last size it reported.
package app.pager;

import androidx.viewpager2.widget.ViewPager2;

public class PagerSizeTracker {
    public ViewPager2 pager;
    public Integer lastSize;
}
