/*
 * Binds the splash screen's progress bar and percent label. inflate ends in bind, and neither
 * carries @JvmStatic, so Java callers reach them through the Companion object.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.gardevex.qrscannerlite.R

/** View binding of layout/fragment_new_splash. */
class FragmentNewSplashBinding(
    val root: LinearLayout,
    val progressBar: ProgressBar,
    val percentText: TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentNewSplashBinding {
            val view = inflater.inflate(R.layout.fragment_new_splash, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Casts the root to LinearLayout and finds both views once. A missing id makes binding
         * fail.
         */
        fun bind(view: View): FragmentNewSplashBinding = FragmentNewSplashBinding(
            view as LinearLayout,
            view.findViewById(R.id.progressBar),
            view.findViewById(R.id.percentText),
        )
    }
}
