// Stands in for the R8-merged callback a DivKit image-preview decode reports to (DivKit is not served): kind 5 forgets the view's finished load and hands the result on.
package imageloading

import android.view.View
import com.gardevex.qrscannerlite.R

class LoadCallback(@JvmField val kind: Int, @JvmField val callback: (Any?) -> Unit, @JvmField val imageView: Any?) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        (imageView as? View)?.setTag(R.id.image_loading_task, null)
        callback(result)
    }
}
