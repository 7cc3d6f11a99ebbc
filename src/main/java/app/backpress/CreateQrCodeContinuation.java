/*
 * Saved state for DialogHost.createQrCodeAsync. When resumed, it keeps the incoming result, sets
 * the sign bit of label and calls createQrCodeAsync again with itself, so work continues in that
 * method.
 */
package app.backpress;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CreateQrCodeContinuation extends ContinuationImpl {
    public final DialogHost owner;
    public Object result;
    public int label;

    public CreateQrCodeContinuation(DialogHost owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        DialogHost owner = this.owner;
        return owner.createQrCodeAsync(null, null, null, this);
    }
}
