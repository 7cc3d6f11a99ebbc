package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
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
    val toggleTwo: FormSingleInputBinding,
    val badgeView: FormSingleInputBinding,
    val stubTwo: FormSingleInputBinding,
    val summaryView: FormSingleInputBinding,
    val actionView: FormSingleInputBinding,
    val stubThree: FormSingleInputBinding,
    val stubFour: FormPairInputBinding,
    val headerView: FormPairInputBinding,
    val captionView: FormWifiBinding,
    val toggleFour: FormLocationBinding,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FormsCreateBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FormsCreateBinding {
            val root = inflater.inflate(R.layout.forms_create, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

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
            FormSingleInputBinding.bind(root.findViewById(R.id.toggleTwo)),
            FormSingleInputBinding.bind(root.findViewById(R.id.badgeView)),
            FormSingleInputBinding.bind(root.findViewById(R.id.stubTwo)),
            FormSingleInputBinding.bind(root.findViewById(R.id.summaryView)),
            FormSingleInputBinding.bind(root.findViewById(R.id.actionView)),
            FormSingleInputBinding.bind(root.findViewById(R.id.stubThree)),
            FormPairInputBinding.bind(root.findViewById(R.id.stubFour)),
            FormPairInputBinding.bind(root.findViewById(R.id.headerView)),
            FormWifiBinding.bind(root.findViewById(R.id.captionView)),
            FormLocationBinding.bind(root.findViewById(R.id.toggleFour)),
        )
    }
}
