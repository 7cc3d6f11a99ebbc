// Stand-ins for CameraX core internals used by MultiRoleHandler.
package core

import android.view.Surface
import androidx.transition.Transition
import androidx.transition.TransitionSet

class ProvidedSurface

class RequestCancelledException(message: String?) : Exception(message)

class SurfaceResult(@JvmField val resultCode: Int, @JvmField val surface: Surface)

object TransitionHelpers {
    @JvmStatic
    fun addTransitions(set: TransitionSet, transitions: List<Transition>) {
        for (transition in transitions) set.addTransition(transition)
    }
}
