/*
 * Concrete one-parameter property reference with no bound receiver and flags 0; its get never
 * returns normally.
 */
package kotlin.jvm.internal;

public final class v_2 extends u_2 {
    public v_2(Class cls, String str, String str2) {
        super(e_2.NO_RECEIVER, cls, str, str2, 0);
    }

    @Override // reflect.KProperty1
    public final Object get(Object obj) {
        throw null;
    }
}
