/*
 * Binds the field group layout. The one-argument inflate uses no parent, and the three-argument
 * one optionally attaches. bind finds the list and the empty-state views and wraps the included
 * header and native ad in their own bindings.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.gardevex.qrscannerlite.R

/** View binding of layout/field_group. */
class FieldGroupBinding(
    val root: LinearLayout,
    val codesList: RecyclerView,
    val emptyGroup: LinearLayout,
    val header: SearchHeaderBinding,
    val nativeAd: NativeAdContainerBinding,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FieldGroupBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FieldGroupBinding {
            // The parent supplies layout params only; with attachToParent true and a null parent,
            // nothing is attached.
            val root = inflater.inflate(R.layout.field_group, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The included header and ad views must carry the ids header and nativeAd, since their
         * bindings look up views below those roots.
         */
        @JvmStatic
        fun bind(root: View): FieldGroupBinding = FieldGroupBinding(
            root as LinearLayout,
            root.findViewById(R.id.codesList),
            root.findViewById(R.id.emptyGroup),
            SearchHeaderBinding.bind(root.findViewById(R.id.header)),
            NativeAdContainerBinding.bind(root.findViewById(R.id.nativeAd)),
        )
    }
}
