/*
 * Coroutine body that leaves the preview screen according to a flag on
 * ScanResultFragment.Companion. If the flag is false, it navigates to a fixed destination. If it
 * is true, it clears the flag and pops the back stack to a different fixed destination, keeping
 * that destination. Navigation exceptions are caught, and the coroutine still ends with Unit.
 */
package app.backpress;

import com.gardevex.qrscannerlite.ui.fragments.PreviewQRFragment;
import com.gardevex.qrscannerlite.ui.fragments.ScanResultFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import navigation.NavigationUtils;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ResultCheckSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public final PreviewQRFragment qrFragment;

    public ResultCheckSuspend(PreviewQRFragment previewQRFragment, Continuation continuation) {
        super(2, continuation);
        this.qrFragment = previewQRFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResultCheckSuspend(this.qrFragment, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ResultCheckSuspend) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspendState;
        suspendState = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        boolean z = ScanResultFragment.Companion.isInitialized();
        PreviewQRFragment previewQRFragment = this.qrFragment;
        try {
            if (!z) {
                NavigationUtils.findNavController(previewQRFragment).navigate(2131362438, null, null);
                return Unit.INSTANCE;
            }
            // The flag is reset before popping, so a later run takes the navigate branch unless
            // something sets the flag again.
            ScanResultFragment.Companion.setInitialized(false);
            // Passing false keeps the target destination on the stack and removes only the entries
            // above it.
            NavigationUtils.findNavController(previewQRFragment).popBackStack(2131363674, false);
            return Unit.INSTANCE;
        } catch (Exception e) {
            return Unit.INSTANCE;
        }
    }
}
