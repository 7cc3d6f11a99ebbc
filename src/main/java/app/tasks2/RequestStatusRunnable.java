/*
 * Defers a static Mc_2 call that takes an Mc_2 object and an InMobiAdRequestStatus. Both are
 * captured at construction, so the status can be delivered later from a Runnable.
 */
package app.tasks2;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.media.Mc_2;

public final class RequestStatusRunnable implements Runnable {
    public final int case_selector;
    public final Mc_2 mc;
    public final InMobiAdRequestStatus param;

    public RequestStatusRunnable(Mc_2 mc2, InMobiAdRequestStatus param2, int case_selector2) {
        this.case_selector = case_selector2;
        this.mc = mc2;
        this.param = param2;
    }

    @Override
    public final void run() {
        // Selector 0 runs Mc_2.a; all other values run Mc_2.b.
        switch (this.case_selector) {
            case 0:
                Mc_2.a(this.mc, this.param);
                return;
            default:
                Mc_2.b(this.mc, this.param);
                return;
        }
    }
}
