/*
 * Wrapper whose bulk reads return less than requested only at end of stream, and -1 only when that
 * end comes before any byte. Its skip falls back to single-byte reads when the wrapped skip makes
 * no progress.
 */
package app.content;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

// Keeps reading or skipping until the requested amount is reached or the stream ends.
public final class FullReadInputStream extends FilterInputStream {
    public FullReadInputStream(InputStream in) {
        super(in);
    }

    @Override
    public final int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int bytesRead = 0;
        // A byteCount of 0 returns 0 at once; asking for 10 and getting 4 then end of stream
        // returns 4.
        while (bytesRead < byteCount) {
            int count = super.read(buffer, byteOffset + bytesRead, byteCount - bytesRead);
            if (count == -1) {
                return bytesRead == 0 ? -1 : bytesRead;
            } else {
                bytesRead += count;
            }
        }
        return bytesRead;
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        int byteCount = 0;
        while (byteCount < buffer.length) {
            int count = super.read(buffer, byteCount, buffer.length - byteCount);
            if (count == -1) {
                return byteCount == 0 ? -1 : byteCount;
            } else {
                byteCount += count;
            }
        }
        return byteCount;
    }

    @Override
    public final long skip(long byteCount) throws IOException {
        long bytesSkipped = 0;
        while (bytesSkipped < byteCount) {
            long count = super.skip(byteCount - bytesSkipped);
            // A skip of 0 does not by itself mean end of stream, so one byte is read to tell the
            // cases apart; -1 there ends the skip with the count so far.
            if (count == 0) {
                int b = read();
                if (b < 0) {
                    return bytesSkipped;
                }
                count = 1;
            }
            bytesSkipped += count;
        }
        return bytesSkipped;
    }
}
