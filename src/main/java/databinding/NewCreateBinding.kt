/*
 * Binds the create screen's tab row and page pager, exposed as primary and secondary. inflate does
 * all the work in one step, with no bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.gardevex.qrscannerlite.R
import com.google.android.material.tabs.TabLayout

/** View binding of layout/fragment_create as NewCreateFragment names its views: the tabs and their pages. */
class NewCreateBinding(val root: View, val primary: TabLayout, val secondary: ViewPager2) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): NewCreateBinding {
            val root = inflater.inflate(R.layout.fragment_create, null, false)
            // The root stays a plain View, so its class is never checked. The tabLayout and
            // viewPager ids must exist.
            return NewCreateBinding(root, root.findViewById(R.id.tabLayout), root.findViewById(R.id.viewPager))
        }
    }
}
