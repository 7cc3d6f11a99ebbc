/*
 * Base for references to properties that take no parameter; the object serves as its own reflected
 * form. invoke reads the value through get(), which subclasses supply. The delegate, getter and
 * setter lookups are all forwarded to getReflected(). The getter and setter methods make that
 * forwarding call and then return null instead of its result.
 */
package kotlin.jvm.internal;

import reflect.KCallable;
import reflect.KProperty0;
import reflect.KProperty0Getter;
import reflect.KProperty0Setter;
import reflect.KPropertyGetter;
import reflect.KPropertySetter;

public abstract class s_2 extends w_2 implements KProperty0 {
    public s_2() {
        super(0);
    }

    @Override // kotlin.jvm.internal.w_2
    public KCallable computeReflected() {
        return this;
    }

    @Override // reflect.KProperty0
    public Object getDelegate() {
        return ((KProperty0) getReflected()).getDelegate();
    }

    /**
     * Calls getGetter only for its forwarding effect; this variant and getGetter both return null.
     */
    public KProperty0Getter getGetter_2() {
        getGetter();
        return null;
    }

    public KProperty0Setter getSetter_2() {
        getSetter();
        return null;
    }

    @Override // functions.Function
    public Object invoke() {
        return get();
    }

    @Override // reflect.KProperty0
    public KPropertyGetter getGetter() {
        ((KProperty0) getReflected()).getGetter();
        return null;
    }

    @Override // reflect.KProperty0
    public KPropertySetter getSetter() {
        ((KProperty0) getReflected()).getSetter();
        return null;
    }

    /**
     * The bound receiver, owner, name, signature and flags are passed straight to w_2.
     */
    public s_2(Object obj, Class cls, String str, String str2, int i) {
        super(obj, cls, str, str2, i);
    }
}
