/*
 * Declares storage operations for in-app messages in Kotlin suspend form, where each method takes
 * a Continuation for its result type and returns a nullable Object that may be a suspension marker
 * rather than the value.
 */
package app.taldezo;

import com.onesignal.inAppMessages.internal.InAppMessage;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract interface InAppMessageRepository {
    @Nullable
    public abstract Object cleanCachedTaldeZo(@NotNull Continuation<? super Unit> continuation);

    @Nullable
    public abstract Object listTaldeZo(@NotNull Continuation<? super List<InAppMessage>> continuation);

    @Nullable
    public abstract Object saveInAppMessage(@NotNull InAppMessage message, @NotNull Continuation<? super Unit> continuation);
}
