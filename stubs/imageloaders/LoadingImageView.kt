// Stands in for DivKit's image view that keeps its running image load (DivKit is not served).
package imageloaders

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.gardevex.qrscannerlite.R
import imageviews.LoadableImage
import java.util.concurrent.Future

open class LoadingImageView(context: Context) : AppCompatImageView(context), LoadableImage {
    /** The load started last for this view, kept in its tag. */
    val loadingTask: Future<*>?
        get() = getTag(R.id.image_loading_task) as Future<*>?
}
