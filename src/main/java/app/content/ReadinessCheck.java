/*
 * Decides whether a kind-specific setup is still needed and parks an observer on ObserverHub until
 * readiness. For kind 0, needsSetup is false once PlacementDismisser.isDismissed() is true or the
 * shared session instance holds a cached value; other kinds always need setup.
 */
package app.content;

import app.util.PlacementDismisser;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ReadinessCheck {
    public final int kind;
    public volatile ObserverCallback observer;

    public ReadinessCheck(int kind) {
        this.kind = kind;
    }

    public final boolean needsSetup() {
        switch (this.kind) {
            case 0:
                if (PlacementDismisser.isDismissed()) {
                    return false;
                }
                SharedInstance instance = SessionRegistry.instance;
                if (instance != null && instance.cache.value != null) {
                    return false;
                }
                return true;
            default:
                return true;
        }
    }

    public final boolean registerObserver(ObserverCallback observer) {
        // Returns true only when isDismissed() is false and the tracker's shared flag is set;
        // otherwise the observer stays registered on the hub it waits on, and false is returned.
        if (PlacementDismisser.isDismissed()) {
            ObserverHub.primary.addObserver(observer);
            // Checking again after addObserver covers a change between the first check and
            // registration; if the state already changed, the observer is removed and checking
            // goes on.
            if (PlacementDismisser.isDismissed()) {
                return false;
            }
            ObserverHub.primary.deleteObserver(observer);
        }
        Tracker tracker = Tracker.instance;
        if (tracker.sharedFlag == null || !((AtomicBoolean) tracker.sharedFlag.flag).get()) {
            ObserverHub.secondary.addObserver(observer);
            if (tracker.sharedFlag == null || !((AtomicBoolean) tracker.sharedFlag.flag).get()) {
                return false;
            }
            ObserverHub.secondary.deleteObserver(observer);
        }
        return true;
    }
}
