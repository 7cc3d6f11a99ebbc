/*
 * Contract for objects that can hand back the Function they delegate to.
 */
package kotlin.jvm.internal;

import kotlin.Function;

public interface l {
    Function getFunctionDelegate();
}
