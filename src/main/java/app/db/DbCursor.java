/*
 * Declares a cursor over query rows read by column name: a row count, moves to the first and next
 * row, and typed getters, where each getOpt getter may return null while its plain counterpart is
 * declared never null.
 */
package app.db;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DbCursor {

    int getCount();
    boolean moveToFirst();
    boolean moveToNext();
    int getInt(@NotNull final String columnName);
    @Nullable
    Integer getOptInt(@NotNull final String columnName);
    long getLong(@NotNull final String columnName);
    @Nullable
    Long getOptLong(@NotNull final String columnName);
    float getFloat(@NotNull final String columnName);
    @Nullable
    Float getOptFloat(@NotNull final String columnName);
    @NotNull String getString(@NotNull final String columnName);
    @Nullable String getOptString(@NotNull final String columnName);

}
