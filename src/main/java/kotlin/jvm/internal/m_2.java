/*
 * A Function that also reports its arity, the number of parameters it takes.
 */
package kotlin.jvm.internal;

import kotlin.Function;

public interface m_2 extends Function {
    int getArity();
}
