/*
 * Serializable mutable reference holder; toString goes through String.valueOf, so it prints "null"
 * until b is set.
 */
package kotlin.jvm.internal;

import java.io.Serializable;

public final class G_2 implements Serializable {
    public Object b;

    public G_2() {
    }

    @Override
    public final String toString() {
        return String.valueOf(this.b);
    }

    public G_2(int i) {
    }
}
