/*
 * Coroutine body that refreshes the scanner hint text with a string resource followed by the
 * fragment's continuous scan count. It does nothing when the binding or its hint view is null, and
 * it rethrows a failed result first. create and invoke make a copy bound to the given continuation
 * and run it.
 */
package app.backpress;

import android.widget.TextView;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.ui.binding.ScannerBinding;
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.CameraFragment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class SetTextSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ScannerBinding binding;
    public final CameraFragment owner;

    public SetTextSuspend(ScannerBinding binding, CameraFragment owner, Continuation continuation) {
        super(2, (Continuation<Object>) continuation);
        this.binding = binding;
        this.owner = owner;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new SetTextSuspend(this.binding, this.owner, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SetTextSuspend) (Continuation) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspendState;
        suspendState = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        // Because this updates a view, the coroutine has to run on the main thread.
        ScannerBinding binding = this.binding;
        if (binding != null) {
            TextView hintText = binding.hintText;
            if (hintText != null) {
                // With resource text S and a count of 3, the hint becomes S immediately followed
                // by 3; no separator is added here.
                hintText.setText(new StringBuilder().append(this.owner.getString(2132018123)).append(this.owner.getContinuousScanCount()));
            }
        }
        return Unit.INSTANCE;
    }
}
