/*
 * Wraps a context together with its fragment and changes only the layout inflater service. That
 * inflater is cloned into this wrapper, so the views it inflates get this context.
 */
package gd.hilt

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import androidx.fragment.app.Fragment

/**
 * The context a Hilt fragment hands out: the host context wrapped together with the fragment, so
 * code holding the context can reach the fragment. Layout inflaters asked from it inflate in this
 * context.
 */
class ComponentContextWrapper : ContextWrapper {
    val fragment: Fragment
    private var baseInflater: LayoutInflater? = null
    private var inflater: LayoutInflater? = null

    constructor(base: Context, fragment: Fragment) : super(base) {
        this.fragment = fragment
    }

    constructor(baseInflater: LayoutInflater, fragment: Fragment) : super(baseInflater.context) {
        this.fragment = fragment
        this.baseInflater = baseInflater
    }

    override fun getSystemService(name: String): Any? {
        if (Context.LAYOUT_INFLATER_SERVICE != name) {
            // Every other service comes straight from the base context.
            return baseContext.getSystemService(name)
        }
        // The inflater is built once and then cached. It is cloned from the inflater given to the
        // constructor if there is one, otherwise from the base context's inflater.
        return inflater ?: (baseInflater ?: LayoutInflater.from(baseContext))
            .cloneInContext(this).also { inflater = it }
    }
}
