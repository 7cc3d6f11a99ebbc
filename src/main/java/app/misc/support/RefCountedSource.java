/*
 * Wraps a source that reads a cache entry, so that closing it gives back one reference on that
 * entry. The entry's refCount and pendingRemoval are read and changed only while holding the
 * cache's monitor. The close that drops the count to zero on an entry marked for removal also
 * removes it from the cache.
 */
package app.misc.support;

import java.io.IOException;

import kotlin.Unit;

import streams.ForwardingSource;
import streams.Source;

public final class RefCountedSource extends ForwardingSource {
    public boolean closed;
    public final Cache cache;
    public final CacheEntry entry;

    public RefCountedSource(Source source, Cache abstractCache, CacheEntry cacheEntry) {
        super(source);
        this.cache = abstractCache;
        this.entry = cacheEntry;
    }

    @Override // streams.ForwardingSource
    public final void close() throws IOException {
        super.close();
        // The closed flag makes the decrement happen once per wrapper, so a second close only
        // closes the wrapped source again.
        if (!this.closed) {
            this.closed = true;
            Cache abstractCache = this.cache;
            CacheEntry cacheEntry = this.entry;
            // Release this reader's hold; remove the entry once unused and pending removal.
            synchronized (abstractCache) {
                int i = cacheEntry.refCount - 1;
                cacheEntry.refCount = i;
                if (i == 0 && cacheEntry.pendingRemoval) {
                    abstractCache.removeEntry(cacheEntry);
                }
                Unit unit = Unit.INSTANCE;
            }
        }
    }
}
