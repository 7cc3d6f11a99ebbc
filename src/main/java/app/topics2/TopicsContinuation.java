/*
 * Holds the resume state for TopicsFetcher.fetchTopics. On resumption it stores the result, sets
 * the top bit of label while keeping its lower bits, and calls fetchTopics again with itself as
 * the continuation.
 */
package app.topics2;

import td.a_2;

/** Suspension state for a pending topics request. */
public final class TopicsContinuation extends vd.c_2 {
    public final TopicsFetcher owner;
    public Object result;
    public int label;
    public TopicsFetcher pendingOwner;

    public TopicsContinuation(TopicsFetcher owner, a_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object objectResult) {
        this.result = objectResult;
        this.label |= Integer.MIN_VALUE;
        return TopicsFetcher.fetchTopics(this.owner, null, this);
    }
}
