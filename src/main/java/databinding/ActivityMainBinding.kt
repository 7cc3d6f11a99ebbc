/*
 * Binds the main activity's views. inflate builds the layout with no parent, looks up each view by
 * id and wraps the app bar in its own binding. The getters give other handlers their own names for
 * the same views. LayoutAppBarBinding.bind works on a view that already exists, so it can bind the
 * included app bar.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gardevex.qrscannerlite.R
import com.google.android.material.bottomnavigation.BottomNavigationView

/** View binding of layout/activity_main. */
class ActivityMainBinding(
    val root: LinearLayout,
    val main: LinearLayout,
    val appBar: LayoutAppBarBinding,
    val bannerAdLayout: FrameLayout,
    val bannerAdContainer: FrameLayout,
    val textView1: TextView,
    val bottomNav: BottomNavigationView,
    val line22: ConstraintLayout,
) {
    /** The banner handlers' names for the banner views. */
    val title get() = textView1
    /**
     * title and adLoadingText both return textView1, so text set through one is seen through the
     * other.
     */
    val adLoadingText get() = textView1
    val adContainer get() = bannerAdContainer

    companion object {
        /**
         * root is passed as both root and main, so the two fields are the same LinearLayout. The
         * cast throws if the layout's root is any other type, and the app bar binding needs the
         * included view to carry the id appBar.
         */
        fun inflate(inflater: LayoutInflater): ActivityMainBinding {
            val root = inflater.inflate(R.layout.activity_main, null, false) as LinearLayout
            return ActivityMainBinding(
                root, root,
                LayoutAppBarBinding.bind(root.findViewById(R.id.appBar)),
                root.findViewById(R.id.bannerAdLayout),
                root.findViewById(R.id.bannerAdContainer),
                root.findViewById(R.id.textView1),
                root.findViewById(R.id.bottomNav),
                root.findViewById(R.id.line22),
            )
        }
    }
}

/** View binding of layout/layout_app_bar. */
class LayoutAppBarBinding(
    val root: View,
    val btnBack: ImageView,
    val llBtn1: LinearLayout,
    val btn1: ImageView,
    val txtBtn1: TextView,
    val llBtn2: LinearLayout,
    val btn2: ImageView,
    val txtBtn2: TextView,
) {
    /** Names of MainActivityObserver: the first button's icon (history's delete) and its holder. */
    val selectionIcon get() = btn1
    val actionsLayout get() = llBtn1

    companion object {
        /**
         * Looks the views up under the given root only, so the root must already be inflated.
         */
        fun bind(root: View) = LayoutAppBarBinding(
            root,
            root.findViewById(R.id.btnBack),
            root.findViewById(R.id.llBtn1),
            root.findViewById(R.id.btn1),
            root.findViewById(R.id.txtBtn1),
            root.findViewById(R.id.llBtn2),
            root.findViewById(R.id.btn2),
            root.findViewById(R.id.txtBtn2),
        )
    }
}
