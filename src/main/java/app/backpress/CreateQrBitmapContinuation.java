/*
 * Holds the suspended state of DialogHost.createQrBitmap: the resumed result, a label and saved
 * values. On resumption it stores the result, sets the sign bit of label and calls createQrBitmap
 * again with itself as the continuation, so the work carries on inside that method.
 */
package app.backpress;

import kotlin.jvm.functions.Function1;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CreateQrBitmapContinuation extends ContinuationImpl {
    public final DialogHost owner;
    public DialogHost host;
    public Object result;
    public int label;
    public Function1 callback;

    public CreateQrBitmapContinuation(DialogHost owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        DialogHost owner = this.owner;
        return owner.createQrBitmap(null, null, 0, 0, null, this);
    }
}
