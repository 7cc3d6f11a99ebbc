/*
 * Default factory that renders function objects as text and builds type references from a
 * classifier.
 */
package kotlin.jvm.internal;

import java.util.List;

public class I_2 {
    public I_2() {
    }

    /**
     * For example, "kotlin.jvm.functions.Function1<A, B>" becomes "Function1<A, B>"; 21 is the
     * length of the removed prefix.
     */
    public static String a(m_2 function) {
        String string = function.getClass().getGenericInterfaces()[0].toString();
        return string.startsWith("kotlin.jvm.functions.") ? string.substring(21) : string;
    }

    public static TypeReference b(ClassReference classifier, List list, boolean z) {
        Intrinsics.checkNotNullParameter(classifier, "classifier");
        Intrinsics.checkNotNullParameter(list, "arguments");
        // The boolean reaches TypeReference as 1 or 0.
        return new TypeReference(classifier, list, null, z ? 1 : 0);
    }

    public I_2(int i) {
    }
}
