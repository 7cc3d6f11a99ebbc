// Stand-in name for androidx.savedstate's Recreator (Kotlin-internal there, so reached from Java): on restore it
// recreates the classes the owner registered with SavedStateRegistry.runOnNextRecreation.
package owners;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistryOwner;

public final class StateRecreator implements LifecycleEventObserver {
    private final Recreator recreator;

    public StateRecreator(SavedStateRegistryOwner owner) {
        recreator = new Recreator(owner);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        recreator.onStateChanged(source, event);
    }
}
