/*
 * Holds an Mc_2 object and a Map, so that one of two static two-argument Mc_2 calls can run on
 * them later as a Runnable.
 */
package app.tasks2;

import com.inmobi.media.Mc_2;

import java.util.Map;

public final class MapRunnable implements Runnable {
    public final int case_selector;
    public final Map map;
    public final Mc_2 mc;

    public MapRunnable(Mc_2 mc2, Map map2, int case_selector2) {
        this.case_selector = case_selector2;
        this.mc = mc2;
        this.map = map2;
    }

    @Override
    public final void run() {
        // Only selector 0 picks Mc_2.a; every other value runs Mc_2.b.
        switch (this.case_selector) {
            case 0:
                Mc_2.a(this.mc, this.map);
                return;
            default:
                Mc_2.b(this.mc, this.map);
                return;
        }
    }
}
