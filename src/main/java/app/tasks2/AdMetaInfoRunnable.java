/*
 * Defers a call as a Runnable: the constructor stores target, info and a kind, and run() passes
 * target and info to P1_2.z when kind is 0 and to P1_2.y for every other kind.
 */
package app.tasks2;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.P1_2;

public final class AdMetaInfoRunnable implements Runnable {
    public final AdMetaInfo info;
    public final P1_2 target;
    public final int kind;

    public AdMetaInfoRunnable(P1_2 target, AdMetaInfo adMetaInfo, int kind) {
        this.kind = kind;
        this.target = target;
        this.info = adMetaInfo;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                P1_2.z(target, info);
                return;
            default:
                P1_2.y(target, info);
                return;
        }
    }
}
