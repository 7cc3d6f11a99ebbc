/*
 * Empty final class whose only constructor takes a DefaultConstructorMarker and stores nothing.
 */
package kotlin.jvm.internal;

public final class M_2 {
    public M_2(DefaultConstructorMarker defaultConstructorMarker) {
    }
}
