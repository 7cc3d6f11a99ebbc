/*
 * A single builder lambda whose effect depends on kind; the caller must pass the builder type that
 * kind expects.
 */
package app.functions

import androidx.navigation.AnimBuilder
import androidx.navigation.PopUpToBuilder

/**
 * Builder lambdas of the options used when navigating to a deep-link destination; [kind] picks
 * which: 8 fills the animations (none), any other kind the pop-up-to options (state saved).
 */
class AdCallback(@JvmField val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            8 -> {
                val anim = p1 as AnimBuilder
                anim.enter = 0
                anim.exit = 0
            }
            else -> (p1 as PopUpToBuilder).saveState = true
        }
    }
}
