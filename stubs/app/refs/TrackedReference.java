// Stand-in for a library's tracked phantom reference (unidentified internal): the set that holds it and its owner.
package app.refs;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

public class TrackedReference extends PhantomReference<Object> {
    public final Set<TrackedReference> references;
    public final Object owner;

    public TrackedReference(Object referent, ReferenceQueue<Object> queue, Set<TrackedReference> references, Object owner) {
        super(referent, queue);
        this.references = references;
        this.owner = owner;
    }
}
