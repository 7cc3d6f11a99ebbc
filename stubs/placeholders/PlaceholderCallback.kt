// Stands in for DivKit's image-preview result handler (DivKit is not served): shows the decoded preview, or the flat placeholder colour and an error when there is none.
package placeholders

import android.graphics.drawable.ColorDrawable
import errorpanel.ErrorCollector

class PlaceholderCallback(
    @JvmField val errorCollector: ErrorCollector,
    @JvmField val onSetPlaceholder: (ColorDrawable) -> Unit,
    @JvmField val loader: Any?,
    @JvmField val placeholderColor: Int,
    @JvmField val onSetPreview: (Any) -> Unit,
) : (Any?) -> Unit {
    override fun invoke(preview: Any?) {
        if (preview == null) {
            errorCollector.addError(IllegalArgumentException("The image preview holds no base64 image"))
            onSetPlaceholder(ColorDrawable(placeholderColor))
        } else {
            onSetPreview(preview)
        }
    }
}
