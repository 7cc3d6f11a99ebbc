// Stand-in for Picasso's request (not among the served libraries): a picture, by Uri or drawable resource, that b() loads into an ImageView through Glide.
package c.g.a

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide

class y(val loader: t, private val uri: Uri?, private val resourceId: Int) {
    /** Loads the picture into [target]; the caller passes no [callback], and none is called. */
    fun b(target: ImageView, callback: Any?) {
        val request = Glide.with(target)
        if (uri != null) request.load(uri).into(target) else request.load(resourceId).into(target)
    }
}
