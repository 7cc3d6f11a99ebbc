package app.backpress;

import android.widget.TextView;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.ui.binding.ScannerBinding;
import async.Scope;
import continuations.Continuation;
import intrinsics.CoroutineSuspendState;
import coroutines.SuspendLambdaBase;

/**
 * Sets the scanner hint to a string resource followed directly by the owner's history count.
 */
public final class SetTextSuspend extends SuspendLambdaBase implements Function2 {

    public final ScannerBinding binding;
    public final DialogHost owner;

    public SetTextSuspend(ScannerBinding binding, DialogHost owner, Continuation continuation) {
        super(2, continuation);
        this.binding = binding;
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SetTextSuspend(this.binding, this.owner, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SetTextSuspend) create((Scope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSuspendState suspendState;
        suspendState = CoroutineSuspendState.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        ScannerBinding binding = this.binding;
        // A null binding or a missing hint view skips the update without any error.
        if (binding != null) {
            TextView hintText = binding.hintText;
            if (hintText != null) {
                // With a count of 5, the text is the resource string immediately followed by "5",
                // with no space between them.
                hintText.setText(new StringBuilder().append(this.owner.getString(2132018123)).append(this.owner.historyCount));
            }
        }
        return Unit.INSTANCE;
    }
}
