/*
 * Holds suspension state for BannerLoader.loadBanner and re-enters it on resume.
 */
package app.ui.tasks;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DelegatingContinuation extends ContinuationImpl {
    public BannerLoader loader;
    public int label;
    public Object result;
    public final BannerLoader owner;

    public DelegatingContinuation(BannerLoader bannerLoader, Continuation continuation) {
        super(continuation);
        this.owner = bannerLoader;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // ORing in Integer.MIN_VALUE sets the top bit and keeps the rest, so label 1 becomes
        // 0x80000001. loadBanner then runs with this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadBanner(false, this);
    }
}
