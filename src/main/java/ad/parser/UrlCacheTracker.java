/*
 * Process-wide tracker keeping recent URL cache entries in a ten-slot LRU cache, plus flags and
 * timestamps.
 */
package ad.parser;

import android.util.LruCache;

import java.util.ArrayList;

import common.TextValue;
import helpers.StringConcat;

public final class UrlCacheTracker {
    public static final TextValue EMPTY;
    public static final UrlCacheTracker instance;
    public final LruCache cache;
    public boolean dirty;
    public long lastRead;
    public long lastUpdate;

    static {
        instance = new UrlCacheTracker();
        EMPTY = new TextValue("");
    }

    public UrlCacheTracker() {
        this.cache = new LruCache<Object, Object>(10);
    }

    /**
     * Empty input returns "" with no suffix; otherwise the suffix built from l is inserted before
     * every comma and appended at the end, so each comma-separated entry ends with it.
     */
    public static String tagEntries(long l, String string) {
        if (string.isEmpty()) {
            return "";
        }
        String string2 = StringConcat.join(l, ":2:");
        return string.replace(",", string2 + ",") + string2;
    }

    /**
     * Each item's cache key maps to key, ":1:" and l, so key "a" with l 5 stores "a:1:5"; beyond
     * ten keys the least recently used one is evicted, and duplicate keys overwrite.
     */
    public final synchronized void recordAll(ArrayList arrayList, long l) {
        for (CallableReferenceBase callableReferenceBase : (ArrayList<CallableReferenceBase>) arrayList) {
            String string = callableReferenceBase.cacheKey;
            String string2 = string + ":1:" + l;
            this.cache.put(string, string2);
        }
    }

}
