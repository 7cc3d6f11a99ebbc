/*
 * Keeps QrEncoder.encode's state across suspension: on resume it stores the result, sets label's
 * sign bit, and re-enters the static encode with this encoder, two nulls and itself.
 */
package app.render;

import app.continuations.ContinuationImpl;

public final class ProcessorContinuation extends ContinuationImpl {
    public Object saved;
    public QrOptions options;
    public Object result;
    public int label;
    public final QrEncoder encoder;

    public ProcessorContinuation(QrEncoder encoder, ContinuationImpl continuation) {
        super(continuation);
        this.encoder = encoder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return QrEncoder.encode(this.encoder, null, null, this);
    }
}
