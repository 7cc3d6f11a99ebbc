/*
 * Serializable mutable boolean holder; both constructors leave b false, so toString prints "false"
 * until b is set.
 */
package kotlin.jvm.internal;

import java.io.Serializable;

public final class C_2 implements Serializable {
    public boolean b;

    public C_2() {
    }

    @Override
    public final String toString() {
        return String.valueOf(this.b);
    }

    public C_2(int i) {
    }
}
