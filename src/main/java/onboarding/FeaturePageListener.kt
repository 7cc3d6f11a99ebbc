/*
 * Turns ViewPager2 page callbacks into analytics events and onboarding progress, keeping state in
 * the FeatureScreenFragment's startPage, networkReady and pendingPage fields. A drag off pageOne,
 * pageTwo or nativePage logs that page's event once; startPage blocks repeats until the scroll
 * goes idle and both flags reset. A repeated report at the last page logs an event and advances
 * onboarding through the shared backListener.
 */
package onboarding

import androidx.viewpager2.widget.ViewPager2
import com.gardevex.qrscannerlite.ui.fragments.languages.language.onboard.FeatureScreenFragment

class FeaturePageListener(private val screen: FeatureScreenFragment,private val pageOne:Int,private val pageTwo:Int, private val nativePage:Int) : ViewPager2.OnPageChangeCallback() {


    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)


        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            screen.startPage = null
            screen.networkReady = false

        }



    }



    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)


        // While networkReady is true, no swipe event is logged and pendingPage is not updated.
        if (screen.networkReady) return
        if (positionOffset > 0f) { // user is scrolling
            when {
                position == pageOne && (screen.startPage != pageOne) -> {
                    screen.logEvent("feature1_swiped")
                    screen.startPage = pageOne
                }

                position == pageTwo && (screen.startPage != pageTwo) -> {
                    screen.logEvent("feature_2_swiped")
                    screen.startPage = pageTwo
                }

                position == nativePage && (screen.startPage != nativePage) -> {
                    screen.logEvent("full_screen_native_ob_swiped")
                    screen.startPage = nativePage
                }
            }
        }

        val adapter = screen.binding.viewPager.adapter
        if (adapter != null) {
            val total = adapter.itemCount
            // pendingPage still holds the previous position, so with 3 items this fires when
            // position 2 is reported twice in a row.
            if (screen.pendingPage == total - 1 && position == total - 1) {
                screen.logEvent("feature_screen_3_swiped")
                FeatureScreenFragment.backListener?.advanceOnboarding()

            }

            screen.pendingPage = position
        }


    }

    override fun onPageSelected(position: Int) {

        screen.viewPager.post(GradientViewHolder(position, screen))
    }




}
