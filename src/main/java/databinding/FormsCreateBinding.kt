/*
 * Binds the create screen, which stacks one sub-form per code type inside one LinearLayout,
 * together with the generate button and the toolbar. bind looks up each included form by its id
 * and hands it to that form's own bind, so every sub-binding shares views with this one. Six
 * single-address includes go through the private singleInput helper instead and produce
 * DialogInputBinding values. All sub-forms are bound at once, whichever one is in use.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import app.ui.binding.DialogInputBinding
import com.gardevex.qrscannerlite.R

/** View binding of layout/forms_create. */
class FormsCreateBinding(
    val root: LinearLayout,
    val btnGenerate: Button,
    val toolbar: ToolbarBinding,
    val stubOne: FormPairInputBinding,
    val toggleOne: FormEventBinding,
    val footerView: FormEmailBinding,
    val dataLabel: FormLabelInputBinding,
    val iconView: FormContactBinding,
    val appView: FormAppBinding,
    val toggleTwo: DialogInputBinding,
    val badgeView: DialogInputBinding,
    val stubTwo: DialogInputBinding,
    val summaryView: DialogInputBinding,
    val actionView: DialogInputBinding,
    val stubThree: DialogInputBinding,
    val stubFour: FormPairInputBinding,
    val headerView: FormPairInputBinding,
    val captionView: FormWifiBinding,
    val toggleFour: FormLocationBinding,
) {
    /** The event form under the name DatePickerListener uses. */
    val startLayout get() = toggleOne

    companion object {
        /**
         * Inflates without a parent, so the root gets no layout params until something adds it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FormsCreateBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FormsCreateBinding {
            // Passing false lets a non-null parent build layout params without attaching twice.
            // The explicit add below does the attach, and a null parent makes it a no-op.
            val root = inflater.inflate(R.layout.forms_create, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** A single-address form (layout/form_single_input): its field and the three helpers. */
        private fun singleInput(root: View) = DialogInputBinding(
            root as LinearLayout, root.findViewById(R.id.titleView), root.findViewById(R.id.subtitleView),
            root.findViewById(R.id.hintView), root.findViewById(R.id.input)
        )

        /**
         * Each include id is resolved once here. A missing id, or a root of the wrong class,
         * throws during binding rather than on first use. Three ids (stubOne, stubFour,
         * headerView) share the FormPairInputBinding type, so swapping them still compiles but
         * wires the wrong form. The startLayout getter always returns this same toggleOne binding.
         */
        @JvmStatic
        fun bind(root: View): FormsCreateBinding = FormsCreateBinding(
            root as LinearLayout,
            root.findViewById(R.id.btnGenerate),
            ToolbarBinding.bind(root.findViewById(R.id.toolbar)),
            FormPairInputBinding.bind(root.findViewById(R.id.stubOne)),
            FormEventBinding.bind(root.findViewById(R.id.toggleOne)),
            FormEmailBinding.bind(root.findViewById(R.id.footerView)),
            FormLabelInputBinding.bind(root.findViewById(R.id.dataLabel)),
            FormContactBinding.bind(root.findViewById(R.id.iconView)),
            FormAppBinding.bind(root.findViewById(R.id.appView)),
            singleInput(root.findViewById(R.id.toggleTwo)),
            singleInput(root.findViewById(R.id.badgeView)),
            singleInput(root.findViewById(R.id.stubTwo)),
            singleInput(root.findViewById(R.id.summaryView)),
            singleInput(root.findViewById(R.id.actionView)),
            singleInput(root.findViewById(R.id.stubThree)),
            FormPairInputBinding.bind(root.findViewById(R.id.stubFour)),
            FormPairInputBinding.bind(root.findViewById(R.id.headerView)),
            FormWifiBinding.bind(root.findViewById(R.id.captionView)),
            FormLocationBinding.bind(root.findViewById(R.id.toggleFour)),
        )
    }
}
