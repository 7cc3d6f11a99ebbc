/*
 * Holds three views of an inflated row. colorImage and selectionIndicator are second names for
 * image and extra, not separate views.
 */
package app.qrcode.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gardevex.qrscannerlite.R

/**
 * Binding of a two-view list row (the adapters here import it as app.session.BindingHolder, a name
 * that also stands for an unrelated codec holder): the row root, its picture (a colour swatch or a code-type icon)
 * and a second view (the swatch's selection mark or the code-type label).
 */
class RowBinding(val root: View, val image: View, val extra: View) {
    /** The swatch picture, under the name the image-swatch adapter uses. */
    val colorImage: View get() = image

    /** The swatch's selection mark, under the name the image-swatch adapter uses. */
    val selectionIndicator: View get() = extra

    companion object {
        /** Inflates a colour swatch row (layout/list_color_item) for [parent]. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): RowBinding {
            // Inflated without attaching: the RecyclerView adds the row itself, and parent only
            // supplies layout params.
            val root = inflater.inflate(R.layout.list_color_item, parent, false)
            // This inflate covers only the colour swatch row; code-type rows pass their views to
            // the constructor.
            return RowBinding(root, root.findViewById(R.id.swatchImage), root.findViewById(R.id.swatchSelection))
        }
    }
}
