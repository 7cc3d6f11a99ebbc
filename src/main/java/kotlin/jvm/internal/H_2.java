/*
 * Picks one process-wide factory in the static initializer and offers helpers that build class and
 * type references. The full reflection implementation is used if that class loads and is an I_2;
 * otherwise a plain I_2 is used.
 */
package kotlin.jvm.internal;

import java.util.Collections;
import java.util.List;

public class H_2 {
    public static final I_2 a;

    static {
        I_2 reflectionFactory = null;
        try {
            // A missing class, a wrong type, or a failed instantiation leaves the factory null,
            // which selects the fallback below.
            reflectionFactory = (I_2) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException unused) {
        }
        a = reflectionFactory == null ? new I_2(0) : reflectionFactory;
    }

    public static ClassReference a(Class value) {
        return new ClassReference(value);
    }

    /**
     * Builds a non-nullable type reference with no type arguments; it calls the static I_2.b
     * directly instead of going through field a.
     */
    public static TypeReference b(Class clazz) {
        ClassReference classReference = a(clazz);
        List arguments = Collections.emptyList();
        return I_2.b(classReference, arguments, false);
    }
}
