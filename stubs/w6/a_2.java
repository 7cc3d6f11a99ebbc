// Stand-in for an obfuscated disk-cache interface (the library is not served here): reads and writes cached files by key.
package w6;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;
import java.io.File;

public interface a_2 {
    File j(Key key);

    void q(Key key, DiskCache.Writer writer);
}
