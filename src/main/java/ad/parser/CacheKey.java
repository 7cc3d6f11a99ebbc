/*
 * Holds a cache key string plus the size and an optional payload of one cached item, with value
 * equality over all four.
 */
package ad.parser;

import java.util.Objects;

public abstract class CacheKey {
    public final String key;
    public Object extra;
    public int height;
    public int width;

    public CacheKey(String string) {
        this.key = string;
    }

    /**
     * Objects are equal only when their runtime classes match exactly and width, height, key and
     * extra all agree, with extra compared null-safely.
     */
    @Override
    public boolean equals(Object object) {
        boolean bl = true;
        if (this == object) {
            return true;
        }
        if (object != null && this.getClass() == object.getClass()) {
            object = (CacheKey)((Object)object);
            if (this.width != ((CacheKey)object).width) {
                return false;
            }
            if (this.height != ((CacheKey)object).height) {
                return false;
            }
            if (!this.key.equals(((CacheKey)object).key)) {
                return false;
            }
            if (!Objects.equals(this.extra, ((CacheKey)object).extra)) {
                bl = false;
            }
            return bl;
        }
        return false;
    }

    /**
     * Only the key is hashed, which stays consistent with equals because equal objects share a
     * key; items with the same key but different sizes land in the same bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(this.key);
    }
}
