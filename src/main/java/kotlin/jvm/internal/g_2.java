/*
 * Declaration container that also exposes a Java Class through a().
 */
package kotlin.jvm.internal;

import kotlin.reflect.KDeclarationContainer;

public interface g_2 extends KDeclarationContainer {
    Class a();
}
