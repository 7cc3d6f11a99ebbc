/*
 * Declares table operations that take a table name with SQL fragments and argument arrays: two
 * inserts from ContentValues, a query, an update returning an int, and a delete.
 */
package app.db;

import android.content.ContentValues;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SqlTable {
    void insert(@NotNull final String table, @Nullable final String nullColumnHack, @Nullable final ContentValues values);
    void insertOrThrow(@NotNull final String table, @Nullable final String nullColumnHack, @Nullable final ContentValues values);
    /**
     * Nothing is returned here; rows reach the caller only as the DbCursor argument of callback,
     * so any row reading has to happen inside that callback.
     */
    void query(@NotNull final String table, @Nullable final String[] columns, @Nullable final String selection,
               @Nullable final String[] selectionArgs, @Nullable final String groupBy, @Nullable final String having,
               @Nullable final String orderBy, @Nullable final String limit, @NotNull final Function1<? super DbCursor, Unit> callback);
    int update(@NotNull final String table, @NotNull final ContentValues values, @Nullable final String whereClause, @Nullable final String[] whereArgs);
    void delete(@NotNull final String table, @Nullable final String whereClause, @Nullable final String[] whereArgs);
}
