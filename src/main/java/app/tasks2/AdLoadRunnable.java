/*
 * Defers a call as a Runnable: the constructor stores target, adData and a kind, and run() passes
 * target and adData to Q0_2.b when kind is 0 and to Q0_2.c for any other kind.
 */
package app.tasks2;

import com.inmobi.media.Q0_2;
import com.inmobi.media.Ya_2;

public final class AdLoadRunnable implements Runnable {
    public final Ya_2 adData;
    public final Q0_2 target;
    public final int kind;

    public AdLoadRunnable(Q0_2 target, Ya_2 adData, int kind) {
        this.kind = kind;
        this.target = target;
        this.adData = adData;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Q0_2.b(target, adData);
                return;
            default:
                Q0_2.c(target, adData);
                return;
        }
    }
}
