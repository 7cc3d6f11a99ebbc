/*
 * Exposes a single SqlTable through getOs, which is declared never null.
 */
package app.db;

import org.jetbrains.annotations.NotNull;

public interface TableProvider {

    @NotNull SqlTable getOs();
}
