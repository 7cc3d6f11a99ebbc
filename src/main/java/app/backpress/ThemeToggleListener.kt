/*
 * Click listener class for a pair of ImageFilterView options, where id 0 picks the first view and
 * any other id picks the second. A click writes the choice into a shared Ref.BooleanRef and paints
 * the chosen view colorPrimary and the other unselectedTextColor. After each click the two views
 * therefore show opposite states.
 */
package app.backpress

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.fragment.app.FragmentActivity

import com.gardevex.qrscannerlite.R
import kotlin.jvm.internal.Ref
import androidx.core.content.ContextCompat

class ThemeToggleListener(
    val isFirstSelected: Ref.BooleanRef,
    val firstView: ImageFilterView,
    val activity: FragmentActivity,
    val secondView: ImageFilterView,
    val id: Int
) :
    android.view.View.OnClickListener {
    /**
     * Both branches recolor both views, so the result does not depend on which view was
     * highlighted before.
     */
    override fun onClick(view: android.view.View?) {
        when (id) {
            0 -> {
                isFirstSelected.element = true
                firstView.setBackgroundColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.colorPrimary
                    )
                )
                secondView.setBackgroundColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.unselectedTextColor
                    )
                )
            }
            else -> {
                // Any id other than 0 acts as the second view's listener.
                isFirstSelected.element = false
                firstView.setBackgroundColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.unselectedTextColor
                    )
                )
                secondView.setBackgroundColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.colorPrimary
                    )
                )
            }
        }
    }
}
