/*
 * Listens to transitions in one of two modes fixed by the constructor. With no argument (mode 1)
 * it reports for the TransitionSet assigned to transitionSet afterwards: the first child start
 * dispatches the set's start once, and each child end lowers pendingChildren, dispatching the
 * set's end and clearing started at 0. With a transition argument (mode 0) it starts that
 * transition when the one it listens to ends. Either way it removes itself from the ended
 * transition.
 */
package app.transition;

public final class TransitionSetListener extends TransitionListenerAdapter {
    public final int mode;
    public AnimationController transitionSet;

    public TransitionSetListener() {
        mode = 1;
    }

    public TransitionSetListener(AnimationController transitionSet) {
        mode = 0;
        this.transitionSet = transitionSet;
    }

    @Override
    public void onTransitionStart(AnimationController transition) {
        switch (this.mode) {
            case 1:
                final TransitionSet transitionSet = (TransitionSet) this.transitionSet;
                if (!transitionSet.started) {
                    transitionSet.dispatchStart();
                    transitionSet.started = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onTransitionEnd(AnimationController transition) {
        switch (this.mode) {
            case 0:
                this.transitionSet.start();
                transition.removeListener(this);
                break;
            default:
                final TransitionSet transitionSet = (TransitionSet) this.transitionSet;
                transitionSet.pendingChildren -= 1;
                if (transitionSet.pendingChildren == 0) {
                    transitionSet.started = false;
                    transitionSet.dispatchEnd();
                }
                transition.removeListener(this);
                break;
        }
    }
}
