/*
 * Static entry points for running transitions on view hierarchies. beginDelayedTransition queues a
 * scene root once, clones the transition, and through startTransition pauses transitions already
 * running there, captures start values and runs the current scene's exit action; it then hooks a
 * TransitionPreDrawListener to the root. Running transitions are kept per thread in a map from
 * scene root to its list, and endTransitions forces that list to finish.
 */
package app.transition;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.collection.ArrayMap;
import app.tasks.ActionRunnable;

public abstract class TransitionManager {
    /**
     * Roots with a delayed transition queued, shared by all threads unlike the running map; a root
     * in this list is ignored by beginDelayedTransition until endTransitions removes it.
     */
    public static final ArrayList<ViewGroup> pendingSceneRoots = new ArrayList<ViewGroup>();
    /**
     * Only a WeakReference is stored per thread, so the map can be collected when nothing else
     * holds it, and getRunningTransitions then starts a new empty one.
     */
    public static final ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<AnimationController>>>> runningTransitions =
            new ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<AnimationController>>>>();
    public static final NoTransition NO_TRANSITION = new NoTransition();

    public static ArrayMap<ViewGroup, ArrayList<AnimationController>> getRunningTransitions() {
        WeakReference<ArrayMap<ViewGroup, ArrayList<AnimationController>>> runningTransitions =
                TransitionManager.runningTransitions.get();
        ArrayMap<ViewGroup, ArrayList<AnimationController>> transitions =
                runningTransitions == null ? null : runningTransitions.get();
        if (transitions == null) {
            transitions = new ArrayMap<ViewGroup, ArrayList<AnimationController>>(0);
            TransitionManager.runningTransitions.set(
                    new WeakReference<ArrayMap<ViewGroup, ArrayList<AnimationController>>>(transitions));
        }
        return transitions;
    }

    public static void beginDelayedTransition(final ViewGroup sceneRoot, AnimationController transition) {
        // Nothing happens for a root already pending or not yet laid out; a null transition is
        // replaced by NO_TRANSITION.
        if (!pendingSceneRoots.contains(sceneRoot) && sceneRoot.isLaidOut()) {
            pendingSceneRoots.add(sceneRoot);
            if (transition == null) {
                transition = NO_TRANSITION;
            }
            // The clone, not the caller's object, captures values and is handed to the listener,
            // so the caller's transition can be reused.
            final AnimationController transitionClone = transition.clone();
            startTransition(sceneRoot, transitionClone);
            // The current-scene tag is cleared only after startTransition has read it to run the
            // scene's exit action.
            sceneRoot.setTag(R.id.transition_current_scene, null);
            final TransitionPreDrawListener listener = new TransitionPreDrawListener();
            listener.transition = transitionClone;
            listener.sceneRoot = sceneRoot;
            // The same listener is registered for attach-state changes and for the next pre-draw.
            sceneRoot.addOnAttachStateChangeListener(listener);
            sceneRoot.getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }

    /**
     * Pauses transitions already running on this root before capturing start values, then runs
     * the exit action of the scene tagged as current.
     */
    public static void startTransition(ViewGroup sceneRoot, AnimationController transition) {
        ArrayMap<ViewGroup, ArrayList<AnimationController>> runningTransitions = getRunningTransitions();
        ArrayList<AnimationController> oldTransitions = runningTransitions.get(sceneRoot);
        if (oldTransitions != null && oldTransitions.size() > 0) {
            for (AnimationController oldTransition : oldTransitions) {
                oldTransition.pause(sceneRoot);
            }
        }
        if (transition != null) {
            transition.captureValues(sceneRoot, true);
        }

        Scene scene = (Scene) sceneRoot.getTag(R.id.transition_current_scene);
        if (scene != null) {
            View sceneView = scene.sceneRoot;
            // The exit action runs only if the scene's own root still tags this scene as current.
            if (sceneView.getTag(R.id.transition_current_scene) == scene) {
                ActionRunnable action = scene.exitAction;
                if (action != null) {
                    action.run();
                }
            }
        }
    }

    /**
     * Forces each running transition to its end, newest first over a snapshot, so changes to the
     * running list while they end do not disturb the loop.
     */
    public static void endTransitions(final ViewGroup sceneRoot) {
        pendingSceneRoots.remove(sceneRoot);
        ArrayList<AnimationController> runningTransitions = getRunningTransitions().get(sceneRoot);
        if (runningTransitions != null && !runningTransitions.isEmpty()) {
            ArrayList<AnimationController> copy = new ArrayList<AnimationController>(runningTransitions);
            for (int i = copy.size() - 1; i >= 0; i--) {
                AnimationController transition = copy.get(i);
                transition.forceToEnd(sceneRoot);
            }
        }
    }
}
