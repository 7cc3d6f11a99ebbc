/*
 * Declares an intent processor in suspend form: it takes a Context, a non-null Intent and a
 * Continuation, and returns an Object.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

public interface IntentProcessor {
    @Nullable
    Object processFromContext(@NotNull Context context, @NotNull Intent intent, @NotNull Continuation<? super Unit> continuation);
}
