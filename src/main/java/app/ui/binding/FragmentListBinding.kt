/*
 * Inflates or binds the language list layout and exposes its views: header texts and icons, the
 * next and apply buttons, the list, and two included native ad containers wrapped in their own
 * bindings. The header row alias casts previewImage's parent, so it needs previewImage attached to
 * a parent.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.gardevex.qrscannerlite.R
import databinding.NativeAdContainerBinding

/** View binding of layout/fragment_list: the language list screen (LanguagesFragment). */
class FragmentListBinding(
    val root: ConstraintLayout,
    val ivBack: ImageView,
    val primaryText: TextView,
    val nextIcon: ImageView,
    val btnNext: TextView,
    val rightPanel: NativeAdContainerBinding,
    val previewImage: ImageView,
    val emptyText: TextView,
    val secondaryText: TextView,
    val itemList: RecyclerView,
    val btnLayout: View,
    val badgeImage: ImageView,
    val leftPanel: NativeAdContainerBinding,
    /** The apply button that RoutedFunction1 kind 1 marks active once a language is picked (hidden until a screen shows it). */
    val applyButton: View,
    val applyIcon: ImageView,
    val applyText: TextView,
) {
    /** LanguagesClickListener's names of the current language's header: its row, picture and name. */
    val defaultLanguageItem: View get() = previewImage.parent as View
    /**
     * These aliases return the fields' own views: the header picture is previewImage and the name
     * is emptyText.
     */
    val defaultSelectedIcon: ImageView get() = previewImage
    val defaultLanguageText: TextView get() = emptyText

    /** NativeAdListener's names of the two ad panels: its id 0 is the top one, any other the bottom one. */
    val nativeAdLayout: NativeAdContainerBinding get() = rightPanel
    /**
     * Both ad aliases return the same binding objects as their fields, so showing an ad through
     * either name fills the same panel.
     */
    val secondaryNativeAdLayout: NativeAdContainerBinding get() = leftPanel

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentListBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentListBinding {
            // attachToRoot false gives the root the parent's layout params; it joins parent only
            // when attachToParent is true and parent is non-null.
            val root = inflater.inflate(R.layout.fragment_list, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Each ad panel is bound by passing the view found under its id to
         * NativeAdContainerBinding.bind; the cast throws ClassCastException unless root is a
         * ConstraintLayout.
         */
        @JvmStatic
        fun bind(root: View): FragmentListBinding = FragmentListBinding(
            root as ConstraintLayout,
            root.findViewById(R.id.ivBack),
            root.findViewById(R.id.primaryText),
            root.findViewById(R.id.nextIcon),
            root.findViewById(R.id.btnNext),
            NativeAdContainerBinding.bind(root.findViewById(R.id.rightPanel)),
            root.findViewById(R.id.previewImage),
            root.findViewById(R.id.emptyText),
            root.findViewById(R.id.secondaryText),
            root.findViewById(R.id.itemList),
            root.findViewById(R.id.btnLayout),
            root.findViewById(R.id.badgeImage),
            NativeAdContainerBinding.bind(root.findViewById(R.id.leftPanel)),
            root.findViewById(R.id.applyButton),
            root.findViewById(R.id.applyIcon),
            root.findViewById(R.id.applyText),
        )
    }
}
