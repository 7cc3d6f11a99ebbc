/*
 * Wraps a K1_2 object and a selector as a Runnable that later runs one of five static K1_2 calls
 * on it.
 */
package app.tasks2;

import com.inmobi.media.K1_2;

public final class ControllerRunnable implements Runnable {
    public final int case_selector;
    public final K1_2 controller;

    public ControllerRunnable(K1_2 controller2, int case_selector2) {
        this.case_selector = case_selector2;
        this.controller = controller2;
    }

    @Override
    public final void run() {
        // Selectors 0 to 3 map to c, d, f and e in that order; any other value runs g.
        switch (this.case_selector) {
            case 0:
                K1_2.c(this.controller);
                return;
            case 1:
                K1_2.d(this.controller);
                return;
            case 2:
                K1_2.f(this.controller);
                return;
            case 3:
                K1_2.e(this.controller);
                return;
            default:
                K1_2.g(this.controller);
                return;
        }
    }
}
