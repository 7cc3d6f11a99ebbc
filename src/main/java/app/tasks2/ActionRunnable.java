/*
 * Wraps a Q0_2 object and an integer selector as a Runnable, so one of three static calls on that
 * object can be posted for later execution.
 */
package app.tasks2;

import com.inmobi.media.J0_2;
import com.inmobi.media.Q0_2;

public final class ActionRunnable implements Runnable {
    public final int case_selector;
    public final Q0_2 source;

    public ActionRunnable(Q0_2 source2, int case_selector2) {
        this.case_selector = case_selector2;
        this.source = source2;
    }

    @Override
    public final void run() {
        // Selectors 0 and 1 choose the two J0_2 calls; every other value runs Q0_2.d.
        switch (this.case_selector) {
            case 0:
                J0_2.a(this.source);
                return;
            case 1:
                J0_2.b(this.source);
                return;
            default:
                Q0_2.d(this.source);
                return;
        }
    }
}
