/*
 * Acts as a no-argument function that returns one of the activity's view-model sources, chosen by
 * type: 0 gives the default factory, 1 gives the store, and any other value gives the creation
 * extras.
 */
package app.ui.tasks

import com.gardevex.qrscannerlite.ui.activities.MainActivity
import kotlin.jvm.internal.Lambda

class ActivityViewModelSource(val activity: MainActivity, val type:Int): Lambda<Any?>(0),
    Function0<Any?> {
    override fun invoke(): Any {
        return when(type){
            0 -> {
                activity.defaultViewModelProviderFactory
            }
            1 -> {
                activity.viewModelStore
            }
            else -> {activity.defaultViewModelCreationExtras}
        }
    }
}
