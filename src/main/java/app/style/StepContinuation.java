/*
 * Holds the saved state of a suspended generateQrBitmap call on an EditQrState: stage fields, a
 * callback, the resume result and the label.
 */
package app.style;

import kotlin.jvm.functions.Function1;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepContinuation extends ContinuationImpl {

    public EditQrState stage;
    public Function1 callback;
    public EditQrState nextStage;
    public Object result;
    public int label;
    public final EditQrState owner;

    public StepContinuation(EditQrState editQrState, ContinuationImpl continuation) {
        super(continuation);
        this.owner = editQrState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        // Re-enters generateQrBitmap with a null first argument and this object, which carries the
        // stored result and flagged label.
        return owner.generateQrBitmap(null, this);
    }
}
