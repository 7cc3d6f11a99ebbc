/*
 * Binds one layout that serves two screens, so it holds the views of both. These are the back
 * button, next label, current-language radio and language list, plus the onboarding image, page
 * marks, title, subtitle and continue button, and three native ad slots. bind resolves all of them
 * together whichever screen inflates the layout, so every id must exist in it. The
 * systemDefaultRadio getter returns the languageRadio view itself.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.gardevex.qrscannerlite.R

/**
 * View binding of layout/language_setting, used by the settings language list and by the second
 * onboarding feature page.
 */
class LanguageSettingBinding(
    val root: ConstraintLayout,
    val btnBack: ImageView,
    val settingsNext: TextView,
    val languageRadio: RadioButton,
    val languageList: RecyclerView,
    val topAd: NativeAdContainerBinding,
    val bottomAd: NativeAdContainerBinding,
    val imgOnboarding: ImageView,
    val imagePageStuck: ImageView,
    val imagePageStuck2: ImageView,
    val titleText: TextView,
    val subtitleText: TextView,
    val btnContinue: TextView,
    val adLayout: NativeAdContainerBinding,
) {
    /** LanguageApplyAction's name of the current-language radio (the "System Default" one when unlisted). */
    val systemDefaultRadio get() = languageRadio

    companion object {
        /**
         * This inflate has no parent, so the root's layout params stay unset.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LanguageSettingBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LanguageSettingBinding {
            val root = inflater.inflate(R.layout.language_setting, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root is cast to ConstraintLayout. topAd, bottomAd and adLayout each wrap a separate
         * include in its own NativeAdContainerBinding, so each include must have a
         * ConstraintLayout root that carries the ad container ids. The three ad bindings share no
         * views.
         */
        @JvmStatic
        fun bind(root: View): LanguageSettingBinding = LanguageSettingBinding(
            root as ConstraintLayout,
            root.findViewById(R.id.btnBack),
            root.findViewById(R.id.settingsNext),
            root.findViewById(R.id.languageRadio),
            root.findViewById(R.id.languageList),
            NativeAdContainerBinding.bind(root.findViewById(R.id.topAd)),
            NativeAdContainerBinding.bind(root.findViewById(R.id.bottomAd)),
            root.findViewById(R.id.imgOnboarding),
            root.findViewById(R.id.imagePageStuck),
            root.findViewById(R.id.imagePageStuck2),
            root.findViewById(R.id.titleText),
            root.findViewById(R.id.subtitleText),
            root.findViewById(R.id.btnContinue),
            NativeAdContainerBinding.bind(root.findViewById(R.id.adLayout)),
        )
    }
}
