/*
 * Carries an object, a byte and a selector so that a static call taking that byte can run later;
 * the selector also decides which type the object is cast to.
 */
package app.tasks2;

import com.inmobi.media.A0_2;
import com.inmobi.media.yc_2;
import com.inmobi.media.z0_2;

public final class ByteArgRunnable implements Runnable {
    public final byte value;
    public final int case_selector;
    public final Object object;

    public ByteArgRunnable(Object object2, byte value2, int case_selector2) {
        this.case_selector = case_selector2;
        this.object = object2;
        this.value = value2;
    }

    @Override
    public final void run() {
        // Selector 0 casts the object to yc_2, and any other value treats it as A0_2 for z0_2.a.
        switch (this.case_selector) {
            case 0:
                yc_2.a((yc_2) this.object, this.value);
                return;
            default:
                z0_2.a((A0_2) this.object, this.value);
                return;
        }
    }
}
