/*
 * Runs once each time it is posted and only writes a debug log. totalPages is read when it runs,
 * not when the runnable is created.
 */
package onboarding

import android.util.Log
import com.gardevex.qrscannerlite.ui.fragments.languages.language.onboard.FeatureScreenFragment

/**
 * Posted by the onboarding pager when a page becomes the selected one. The pages do their own
 * work when shown (setMenuVisibility), so this only records the selection.
 */
class GradientViewHolder(
    private val position: Int,
    private val screen: FeatureScreenFragment,
) : Runnable {
    override fun run() {
        Log.d("onboarding", "page selected: $position of ${screen.totalPages}")
    }
}
