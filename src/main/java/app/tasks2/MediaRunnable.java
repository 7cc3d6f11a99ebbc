/*
 * Defers one of two static L8_2 calls on a stored L8_2 object, chosen by a selector fixed at
 * construction.
 */
package app.tasks2;

import com.inmobi.media.L8_2;

public final class MediaRunnable implements Runnable {
    public final int case_selector;
    public final L8_2 media;

    public MediaRunnable(L8_2 media2, int case_selector2) {
        this.case_selector = case_selector2;
        this.media = media2;
    }

    @Override
    public final void run() {
        // Any selector other than 0 runs L8_2.a.
        switch (this.case_selector) {
            case 0:
                L8_2.b(this.media);
                return;
            default:
                L8_2.a(this.media);
                return;
        }
    }
}
