/*
 * Inflates or wraps the create screen layout and keeps its tab bar and pager as typed fields.
 */
package layouts

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.gardevex.qrscannerlite.R
import com.google.android.material.tabs.TabLayout

/** View binding of layout/fragment_create: the QR / barcode tabs over their pager. */
class CreateBinding(
    val root: LinearLayout,
    val tabLayout: TabLayout,
    val viewPager: ViewPager2,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CreateBinding = bind(inflater.inflate(R.layout.fragment_create, null, false))

        /**
         * The root must be the LinearLayout itself, or the cast throws.
         */
        @JvmStatic
        fun bind(root: View): CreateBinding = CreateBinding(
            root as LinearLayout,
            root.findViewById(R.id.tabLayout),
            root.findViewById(R.id.viewPager),
        )
    }
}
