package app.ui.tasks

import android.os.Bundle
import androidx.lifecycle.g0_2
import androidx.lifecycle.i0_2
import com.gardevex.qrscannerlite.ui.activities.MainActivity

abstract class HiltActivity: j.h_2, hd.b_2 {
    /**
        * Creates a new hilt activity.

     */

    constructor() : super() {
        // Context-available listeners are dispatched during onCreate, so this must be registered
        // in the constructor to run at all.
        this.addOnContextAvailableListener(
            ActivityInitCallback(this as MainActivity, 0)
        )
    }


    /**
     * Built again on every read. It wraps the superclass factory together with values taken from
     * the activity's component.
     */
    override val defaultViewModelProviderFactory: g0_2
        get() {
            val baseContext = super.defaultViewModelProviderFactory
            val component = com.bumptech.glide.c_2.y<fd.a_2>(
                this,
                fd.a_2::class.java
            ).a()
            return fd.e_2(
                component.c as e1.n_2,
                baseContext,
                component.d as b6.b_2
            )
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The retained holder is looked up only when the application itself implements hd.b_2.
        // Otherwise viewModelHolder stays null.
        if (application is hd.b_2) {
            val retainedManager = acquireComponentManager().e as gd.b_2
            val factory: i0_2 =
                gd.b_2.b(retainedManager.d, retainedManager.e as e.o_2)
            this.viewModelHolder =
                (factory.a(gd.d_2::class) as gd.d_2).c
            val viewModelHolder =
                viewModelHolder
            // Creation extras are stored only if the holder has none yet. onDestroy clears them,
            // so the holder does not keep them past this activity instance.
            if (viewModelHolder!!.c == null) viewModelHolder.c =
                defaultViewModelCreationExtras
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val viewModelHolder =
            viewModelHolder
        viewModelHolder?.c = null
    }
    var viewModelHolder: q7.d_2? = null
    @Volatile
    var componentManager: gd.b_2? = null
    // lock for synchronizing the componentManager
    @Suppress("PropertyName")
    val componentLock: Any = Any()
    var injected = false
    override fun c(): Any {
        return acquireComponentManager().c()
    }

    /** Returns a new or existing ComponentManager instance. */
    fun acquireComponentManager(): gd.b_2 {
        // Double-checked locking. The volatile field is read without the lock first; the second
        // check inside the lock ensures two racing threads create only one manager.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = gd.b_2(this)
                }
            }
        }
        return componentManager!!
    }

}
