/*
 * Serves ViewPager2 pages from a fixed list of fragment instances: the list given with a
 * FeatureScreenFragment host, or otherwise a QRCodeFragment followed by a BarCodeFragment.
 */
package onboarding

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.gardevex.qrscannerlite.ui.fragments.BarCodeFragment
import com.gardevex.qrscannerlite.ui.fragments.QRCodeFragment
import com.gardevex.qrscannerlite.ui.fragments.languages.language.onboard.FeatureScreenFragment

class FeaturePagerAdapter : FragmentStateAdapter {

    private val fragments: List<Fragment>

    constructor(fragment: FeatureScreenFragment, fragments: List<Fragment>) : super(fragment) {
        this.fragments = fragments
    }

    constructor(fragment: Fragment) : super(fragment) {
        fragments = listOf(QRCodeFragment(), BarCodeFragment())
    }

    override fun getItemCount(): Int = fragments.size


    /**
     * Returns the stored instance itself; position must lie in 0 until itemCount.
     */
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

}
