/*
 * Base for references to properties that take one parameter; computeReflected returns this object
 * itself, and getGetter forwards to the reflected property.
 */
package kotlin.jvm.internal;

import reflect.KCallable;
import reflect.KProperty1;

public abstract class u_2 extends w_2 implements KProperty1 {
    public u_2() {
        super(0);
    }

    @Override // kotlin.jvm.internal.w_2
    public final KCallable computeReflected() {
        return this;
    }

    @Override // reflect.KProperty1
    public final void getGetter() {
        ((u_2) (KProperty1) getReflected()).getGetter();
    }

    @Override // functions.Function
    public final Object invoke(Object obj) {
        ((v_2) this).getGetter();
        throw null;
    }

    public u_2(Object obj, Class cls, String str, String str2, int i) {
        super(obj, cls, str, str2, i);
    }
}
