/*
 * Binds the history screen straight from inflate, with no bind step. One pass looks up the tab
 * row, the list, the two scan buttons, the count label, the empty-state group and the ad slot. The
 * primaryButton and secondaryButton getters return the scan buttons themselves, so every caller
 * acts on the same views.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.gardevex.qrscannerlite.R
import com.google.android.material.tabs.TabLayout

/** View binding of layout/fragment_history: the scanned / created tabs, the list and the scan buttons. */
class FragmentHistoryBinding(
    val root: LinearLayout,
    val tabLayout: TabLayout,
    val historyList: RecyclerView,
    val btnScanCamera: View,
    val btnScanImage: View,
    /** Label above the list naming the shown tab's rows (HistoryRefreshCoroutine). */
    val countText: TextView,
    /** The empty-list message, shown in place of the list when the tab has no rows. */
    val emptyGroup: Group,
    /** The history native ad slot. */
    val nativeAdBinding: NativeAdContainerBinding,
) {
    /** The scan buttons under the names the list refresher uses for the empty state. */
    val primaryButton: View get() = btnScanCamera
    val secondaryButton: View get() = btnScanImage

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentHistoryBinding {
            // This is always inflated with no parent, so the root's own layout_ attributes are not
            // turned into layout params here.
            val root = inflater.inflate(R.layout.fragment_history, null, false)
            // The ad include's id is historyNativeAd while the field is nativeAdBinding. Renaming
            // either side needs the other kept in step.
            return FragmentHistoryBinding(
                root as LinearLayout,
                root.findViewById(R.id.tabLayout),
                root.findViewById(R.id.historyList),
                root.findViewById(R.id.btnScanCamera),
                root.findViewById(R.id.btnScanImage),
                root.findViewById(R.id.countText),
                root.findViewById(R.id.emptyGroup),
                NativeAdContainerBinding.bind(root.findViewById(R.id.historyNativeAd)),
            )
        }
    }
}
