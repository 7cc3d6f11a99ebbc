/*
 * Wraps an Mc_2 object and a selector as a Runnable that later runs one of three static Mc_2 calls
 * on it.
 */
package app.tasks2;

import com.inmobi.media.Mc_2;

public final class AdRunnable implements Runnable {
    public final int case_selector;
    public final Mc_2 mc;

    public AdRunnable(Mc_2 mc2, int case_selector2) {
        this.case_selector = case_selector2;
        this.mc = mc2;
    }

    @Override
    public final void run() {
        // Values other than 0 and 1 all reach Mc_2.c.
        switch (this.case_selector) {
            case 0:
                Mc_2.b(this.mc);
                return;
            case 1:
                Mc_2.a(this.mc);
                return;
            default:
                Mc_2.c(this.mc);
                return;
        }
    }
}
