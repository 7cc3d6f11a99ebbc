/*
 * Binds the item_detail layout: type, time, result and note labels, seven action buttons and two
 * included layouts, the result actions and a native ad container, each wrapped by its own binding.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.gardevex.qrscannerlite.R
import databinding.NativeAdContainerBinding

/** View binding of layout/item_detail. */
class ItemDetailBinding(
    val root: LinearLayout,
    val resultType: TextView,
    val time: TextView,
    val result: TextView,
    val note: TextView,
    val btnOpen: Button,
    val btnView: Button,
    val btnCopyUrl: Button,
    val btnSearchWeb: Button,
    val btnProductShare: Button,
    val btnTranslate: Button,
    val upgradeNowBtn: Button,
    val resultActions: ResultActionsBinding,
    val contentPanel: NativeAdContainerBinding,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemDetailBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemDetailBinding {
            // attachToRoot false gives the root the parent's layout params; it joins parent only
            // when attachToParent is true and parent is non-null, so the one-argument inflate
            // returns a detached view.
            val root = inflater.inflate(R.layout.item_detail, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root must be a LinearLayout or the cast throws; resultActions and contentPanel are
         * bound from the views found under those ids.
         */
        @JvmStatic
        fun bind(root: View): ItemDetailBinding = ItemDetailBinding(
            root as LinearLayout,
            root.findViewById(R.id.resultType),
            root.findViewById(R.id.time),
            root.findViewById(R.id.result),
            root.findViewById(R.id.note),
            root.findViewById(R.id.btnOpen),
            root.findViewById(R.id.btnView),
            root.findViewById(R.id.btnCopyUrl),
            root.findViewById(R.id.btnSearchWeb),
            root.findViewById(R.id.btnProductShare),
            root.findViewById(R.id.btnTranslate),
            root.findViewById(R.id.upgradeNowBtn),
            ResultActionsBinding.bind(root.findViewById(R.id.resultActions)),
            NativeAdContainerBinding.bind(root.findViewById(R.id.contentPanel)),
        )
    }
}
