/*
 * Groups child AnimationControllers so they act as one transition. Duration, interpolator,
 * epicenter, propagation and path motion set on the set are pushed to every current child, and the
 * flags bits record which were set so addTransition passes them to children added later. start
 * either starts all children or chains them one after another with TransitionSetListener, which
 * also counts finished children in pendingChildren and dispatches the set's own start and end.
 * Capture, pause, resume, cancel, target and visibility calls fan out to the children.
 */
package app.transition;

import android.animation.TimeInterpolator;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.strings.Strings;
import app.main2.ErrorHelper;

public class TransitionSet extends AnimationController {
    /**
     * Raw list of AnimationController children in the order they were added, which is the play
     * order when playTogether is false.
     */
    public ArrayList transitions = new ArrayList();
    public boolean playTogether = true;
    /**
     * Set by the shared TransitionSetListener on the first child start so dispatchStart fires
     * once, and reset when the last child ends.
     */
    public boolean started = false;
    /**
     * Children not yet ended; start sets it to the child count and the listener decrements it,
     * dispatching the end at 0.
     */
    public int pendingChildren;

    // Bit flags that track which settings have been applied to this set and are passed on to added children.
    private static final int FLAG_PROPAGATION = 4;
    private static final int FLAG_EPICENTER = 2;
    private static final int FLAG_INTERPOLATOR = 1;
    private static final int FLAG_PATH_MOTION = 8;
    /**
     * Starts at 0, so children added before any setter runs receive only the duration, and only
     * when it is non-negative.
     */
    public int flags = 0;

    /**
     * Sets the play order of this set's child transitions.
     *
     * @param ordering 1 to play the child transitions in sequence, or 0 to play
     * back all child animations at once.
     * @throws AndroidRuntimeException when an invalid value is passed in
     */
    public final void setOrdering(int ordering) {
        switch (ordering) {
            case 1:
                playTogether = false;
                break;
            case 0:
                playTogether = true;
                break;
            default:
                throw new AndroidRuntimeException(Strings.appendNumber(ordering, "Invalid parameter for TransitionSet " +
                        "ordering: "));
        }
    }

    /**
     * Adds child transition to this set. The order in which this child transition
     * is added relative to other child transitions that are added, and the ordering
     * set with {@link #setOrdering(int)}, determines the order in which the transitions are started.
     * Settings already applied to this set are passed on to the child.
     *
     * @param transition A non-null child transition to be added to this TransitionSet.
     * @see #setOrdering(int)
     */
    public final void addTransition(AnimationController transition) {
        transitions.add(transition);
        transition.parent = this;
        // A negative duration is not passed to the new child.
        if (duration >= 0) {
            transition.setDuration(duration);
        }
        if ((flags & FLAG_INTERPOLATOR) != 0) {
            transition.setInterpolator(interpolator);
        }
        if ((flags & FLAG_EPICENTER) != 0) {
            // The epicenter is recomputed by the child rather than copied from the set.
            transition.updateEpicenter();
        }
        if ((flags & FLAG_PROPAGATION) != 0) {
            transition.setPropagation(propagation);
        }
        if ((flags & FLAG_PATH_MOTION) != 0) {
            transition.setPathMotion(pathMotion);
        }
    }

    @Override
    public final void setInterpolator(TimeInterpolator interpolator) {
        applyInterpolator(interpolator);
    }

    public final void applyInterpolator(TimeInterpolator interpolator) {
        // The flag is set even when the list is null, so children added later still get the
        // interpolator, which is stored on the set after the children are updated.
        flags |= FLAG_INTERPOLATOR;
        if (transitions != null) {
            final int numTransitions = transitions.size();
            for (int i = 0; i < numTransitions; ++i) {
                ((AnimationController) transitions.get(i)).setInterpolator(interpolator);
            }
        }
        this.interpolator = interpolator;
    }

    @Override
    public final void updateEpicenter() {
        // The set only marks the flag and asks each child to recompute its own epicenter.
        flags |= FLAG_EPICENTER;
        final int numTransitions = transitions.size();
        for (int i = 0; i < numTransitions; ++i) {
            ((AnimationController) transitions.get(i)).updateEpicenter();
        }
    }

    @Override
    public final AnimationController removeListener(TransitionListener listener) {
        // Returns this set rather than the superclass's result.
        super.removeListener(listener);
        return this;
    }

    @Override
    public final AnimationController clone() {
        final TransitionSet clone = (TransitionSet) super.clone();
        // The clone gets a new list of child clones, each with parent set to the clone, so adding
        // or changing children of one set does not touch the other.
        clone.transitions = new ArrayList();
        final int numTransitions = this.transitions.size();
        for (int i = 0; i < numTransitions; ++i) {
            final AnimationController childClone = ((AnimationController) this.transitions.get(i)).clone();
            clone.transitions.add(childClone);
            childClone.parent = clone;
        }
        return clone;
    }

    @Override
    public final void setDuration(long duration) {
        applyDuration(duration);
    }

    @Override
    public final void setStartDelay(long startDelay) {
        // The delay is kept on the set only; createAnimators adds it to the children.
        this.startDelay = startDelay;
    }

    @Override
    public final void setPropagation(app.propagation.TransitionPropagation transitionPropagation) {
        super.setPropagation(transitionPropagation);
        // Unlike setPathMotion, this goes through super before marking the flag and updating
        // children.
        flags |= FLAG_PROPAGATION;
        if (transitions != null) {
            for (int i = 0; i < transitions.size(); ++i) {
                ((AnimationController) transitions.get(i)).setPropagation(transitionPropagation);
            }
        }
    }

    @Override
    public final void setPathMotion(app.util2.AppUtils pathMotion) {
        // The path motion is stored directly here, without calling the superclass.
        this.pathMotion = pathMotion;
        flags |= FLAG_PATH_MOTION;
        final int numTransitions = transitions.size();
        for (int i = 0; i < numTransitions; ++i) {
            ((AnimationController) transitions.get(i)).setPathMotion(pathMotion);
        }
    }

    @Override
    public final void capturePropagationValues(TransitionValues transitionValues) {
        // Propagation values are captured by every child, without a target check.
        final int numTransitions = transitions.size();
        for (int i = 0; i < numTransitions; ++i) {
            ((AnimationController) transitions.get(i)).capturePropagationValues(transitionValues);
        }
    }

    @Override
    public final void captureStartValues(TransitionValues transitionValues) {
        // A view is captured only when both the set and a child target it; each capturing child is
        // recorded in targetedTransitions.
        if (isValidTarget(transitionValues.view)) {
            for (AnimationController childTransition : (ArrayList<AnimationController>) transitions) {
                if (childTransition.isValidTarget(transitionValues.view)) {
                    childTransition.captureStartValues(transitionValues);
                    transitionValues.targetedTransitions.add(childTransition);
                }
            }
        }
    }

    @Override
    public final void captureEndValues(TransitionValues transitionValues) {
        if (isValidTarget(transitionValues.view)) {
            for (AnimationController childTransition : (ArrayList<AnimationController>) transitions) {
                if (childTransition.isValidTarget(transitionValues.view)) {
                    childTransition.captureEndValues(transitionValues);
                    transitionValues.targetedTransitions.add(childTransition);
                }
            }
        }
    }

    public final void applyDuration(long duration) {
        // The value is stored even when negative, but only a non-negative duration reaches the
        // children; e.g. -1 leaves their durations as they were.
        this.duration = duration;
        if (duration >= 0) {
            if (transitions != null) {
                final int numTransitions = transitions.size();
                for (int i = 0; i < numTransitions; ++i) {
                    ((AnimationController) transitions.get(i)).setDuration(duration);
                }
            }
        }
    }

    @Override
    public final void createAnimators(ViewGroup sceneRoot, com.google.firebase.messaging.n_2 startValues,
                                      com.google.firebase.messaging.n_2 endValues, ArrayList startValuesList,
                                      ArrayList endValuesList) {
        long startDelay = this.startDelay;
        final int numTransitions = transitions.size();
        for (int i = 0; i < numTransitions; ++i) {
            AnimationController childTransition = (AnimationController) transitions.get(i);
            // When playing together every child gets the set's delay; in sequence only the first
            // does, since later children start after the previous one ends. A positive child delay
            // is added to: set 100 and child 50 give 150, child 0 gives 100.
            if (startDelay > 0 && (playTogether || i == 0)) {
                long childStartDelay = childTransition.startDelay;
                if (childStartDelay > 0) {
                    childTransition.setStartDelay(childStartDelay + startDelay);
                } else {
                    childTransition.setStartDelay(startDelay);
                }
            }
            childTransition.createAnimators(sceneRoot, startValues, endValues, startValuesList,
                    endValuesList);
        }
    }

    @Override
    public final void pause(ViewGroup sceneRoot) {
        // The set pauses itself before its children; resume and cancel follow the same order.
        super.pause(sceneRoot);
        final int numTransitions = transitions.size();
        for (int i = 0; i < numTransitions; ++i) {
            ((AnimationController) transitions.get(i)).pause(sceneRoot);
        }
    }

    @Override
    public final void resume(ViewGroup sceneRoot) {
        super.resume(sceneRoot);
        final int numTransitions = transitions.size();
        for (int i = 0; i < numTransitions; ++i) {
            ((AnimationController) transitions.get(i)).resume(sceneRoot);
        }
    }

    @Override
    public final void cancel() {
        super.cancel();
        final int numTransitions = transitions.size();
        for (int i = 0; i < numTransitions; ++i) {
            ((AnimationController) transitions.get(i)).cancel();
        }
    }

    @Override
    public final void start() {
        // With no children the set dispatches start and end at once.
        if (transitions.isEmpty()) {
            dispatchStart();
            dispatchEnd();
            return;
        }
        // One shared listener reports the set's start on the first child start and its end when
        // pendingChildren reaches 0.
        TransitionSetListener listener = new TransitionSetListener();
        listener.transitionSet = this;
        for (AnimationController childTransition : (ArrayList<AnimationController>) transitions) {
            childTransition.addListener(listener);
        }
        pendingChildren = transitions.size();

        if (!playTogether) {
            // In sequence, each child gets a listener that starts the next child when it ends, and
            // only the first is started here; e.g. children A, B, C chain A to B and B to C.
            for (int i = 1; i < transitions.size(); ++i) {
                AnimationController previousTransition = (AnimationController) transitions.get(i - 1);
                AnimationController nextTransition = (AnimationController) transitions.get(i);
                previousTransition.addListener(new TransitionSetListener(nextTransition));
            }
            AnimationController firstTransition = (AnimationController) transitions.get(0);
            if (firstTransition != null) {
                firstTransition.start();
            }
        } else {
            for (AnimationController childTransition : (ArrayList<AnimationController>) transitions) {
                childTransition.start();
            }
        }
    }

    @Override
    public final void removeTarget(View target) {
        // Targets are changed on every child before on the set itself.
        for (int i = 0; i < transitions.size(); ++i) {
            ((AnimationController) transitions.get(i)).removeTarget(target);
        }
        targets.remove(target);
    }

    @Override
    public final void addTarget(View target) {
        for (int i = 0; i < transitions.size(); ++i) {
            ((AnimationController) transitions.get(i)).addTarget(target);
        }
        targets.add(target);
    }

    @Override
    public final void pauseTarget(View target) {
        super.pauseTarget(target);
        for (int i = 0, e = transitions.size(); i < e; i++) {
            ((AnimationController) transitions.get(i)).pauseTarget(target);
        }
    }

    @Override
    public final void setVisibility(int visibility) {
        // Children get the visibility before the set's superclass does.
        for (int i = 0; i < transitions.size(); ++i) {
            ((AnimationController) transitions.get(i)).setVisibility(visibility);
        }
        super.setVisibility(visibility);
    }

    @Override
    public final String toStringIndented(String indent) {
        String result = super.toStringIndented(indent);
        // Each child is appended on its own line, indented two spaces more than the set; nested
        // sets indent further.
        for (int i = 0; i < transitions.size(); ++i) {
            result = ErrorHelper.concat(result, "\n")
                    .append(((AnimationController) transitions.get(i)).toStringIndented(indent + "  ")).toString();
        }
        return result;
    }
}
