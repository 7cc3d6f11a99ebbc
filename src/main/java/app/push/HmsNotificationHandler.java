/*
 * Declares a handler for an HMS notification open intent, in suspend form: an Activity, a nullable
 * Intent and a Continuation, with an Object result.
 */
package app.push;

import android.app.Activity;
import android.content.Intent;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

public interface HmsNotificationHandler {
    @Nullable
    Object handleHMSNotificationOpenIntent(@NotNull Activity activity, @Nullable Intent intent, @NotNull Continuation<? super Unit> continuation);
}
