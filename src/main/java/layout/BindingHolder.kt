/*
 * Both getters read MainActivity's static binding at call time and return the same object.
 */
package layout

import com.gardevex.qrscannerlite.ui.activities.MainActivity
import databinding.ActivityMainBinding

/** The current MainActivity's layout binding, as the banner and destination handlers reach it. */
object BindingHolder {
    @JvmStatic
    fun getBinding(): ActivityMainBinding = MainActivity.binding

    @JvmStatic
    fun binding(): ActivityMainBinding = MainActivity.binding
}
