/*
 * Defers a call as a Runnable holding a Q0_2 target, a WeakReference and a kind; run() passes both
 * to O0_2.b when kind is 0 and to O0_2.a for any other kind.
 */
package app.tasks2;

import com.inmobi.media.O0_2;
import com.inmobi.media.Q0_2;

import java.lang.ref.WeakReference;

public final class WeakRefRunnable implements Runnable {
    public final Q0_2 target;
    /**
     * The reference is passed on unchanged, and run() never calls get() on it.
     */
    public final WeakReference reference;
    public final int kind;

    public WeakRefRunnable(Q0_2 target, WeakReference weakReference, int kind) {
        this.kind = kind;
        this.target = target;
        this.reference = weakReference;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                O0_2.b(this.target, this.reference);
                return;
            default:
                O0_2.a(this.target, this.reference);
                return;
        }
    }
}
