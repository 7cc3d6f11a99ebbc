/*
 * Coroutine body that shows a short toast with the stored message through the owning DialogHost's
 * activity. create records the coroutine scope it is given in value. invokeSuspend passes that
 * scope and a fixed string to d_2.u before showing the toast. Nothing is shown when there is no
 * activity.
 */
package app.backpress;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.d_2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ShowToastSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String message;
    public final DialogHost owner;
    /**
     * Filled only by create; it stays null on an instance built directly with the constructor.
     */
    public Object value;

    public ShowToastSuspend(DialogHost owner, String message, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        DialogHost dialogHost = this.owner;
        ShowToastSuspend showToastSuspend = new ShowToastSuspend(dialogHost, this.message, continuation);
        // invoke always passes a CoroutineScope as the first argument, so the later cast of value
        // holds when the body runs through invoke.
        showToastSuspend.value = obj;
        return showToastSuspend;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ShowToastSuspend) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspendState;
        suspendState = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        d_2.u((CoroutineScope) this.value, "checkWriteStoragePermissiondebugsave");
        FragmentActivity activity = this.owner.getActivity();
        if (activity != null) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(activity, this.message, 0).show();
        }
        return Unit.INSTANCE;
    }
}
