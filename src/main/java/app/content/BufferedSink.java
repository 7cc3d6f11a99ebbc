/*
 * Buffers writes to a DataSink in a FieldBuffer. After each write it passes every complete segment
 * on to the sink and keeps a partly filled tail segment so later writes can fill it. flush pushes
 * all buffered bytes and then flushes the sink. close pushes the remainder, closes the sink and
 * rethrows the first failure. Once closed, every write, flush and emitCompleteSegments call throws
 * IllegalStateException, while a further close does nothing.
 */
package app.content;

import java.io.IOException;

public final class BufferedSink implements ProtoWriter {

    public final FieldBuffer buffer = new FieldBuffer();
    public final DataSink sink;
    /**
     * Set only by close, and set even when close fails, so no later call retries the close.
     */
    public boolean closed;

    public BufferedSink(DataSink sink) {
        this.sink = sink;
    }

    @Override
    public ProtoWriter write(UnknownFieldSet byteString) {
        if (closed) throw new IllegalStateException("closed");
        if (byteString == null) throw new IllegalArgumentException("byteString == null");
        byteString.writeTo(buffer);
        emitCompleteSegments();
        return this;
    }

    @Override
    public ProtoWriter writeUtf8(String string) {
        if (closed) throw new IllegalStateException("closed");
        buffer.writeUtf8(string);
        emitCompleteSegments();
        return this;
    }

    @Override
    public ProtoWriter writeByte(int b) {
        if (closed) throw new IllegalStateException("closed");
        buffer.writeByte(b);
        emitCompleteSegments();
        return this;
    }

    @Override
    public ProtoWriter writeLong(long v) {
        if (closed) throw new IllegalStateException("closed");
        buffer.writeLong(v);
        emitCompleteSegments();
        return this;
    }

    @Override
    public ProtoWriter writeCodePoint(int codePoint) {
        if (closed) throw new IllegalStateException("closed");
        buffer.writeCodePoint(codePoint);
        emitCompleteSegments();
        return this;
    }

    @Override
    public void flush() throws IOException {
        if (closed) throw new IllegalStateException("closed");
        FieldBuffer buffer = this.buffer;
        if (buffer.size > 0) {
            sink.write(buffer, buffer.size);
        }
        sink.flush();
    }

    @Override
    public void close() {
        // A second close returns quietly instead of throwing like the write methods do.
        if (closed) return;

        // Grab the first throwable so we can rethrow it at the end of the method.
        Throwable thrown = null;

        // A failure while writing is recorded rather than thrown, so the sink is still closed.
        try {
            FieldBuffer buffer = this.buffer;
            long byteCount = buffer.size;
            if (byteCount > 0) {
                sink.write(buffer, byteCount);
            }
        } catch (Throwable e) {
            thrown = e;
        }

        try {
            sink.close();
        } catch (Throwable e) {
            // Keeps the write failure if there was one; a later close failure is then dropped.
            if (thrown == null) thrown = e;
        }

        closed = true;

        if (thrown != null) throw sneakyThrow(thrown);
    }

    @Override
    public String toString() {
        return "buffer(" + sink + ")";
    }

    public void emitCompleteSegments() {
        if (closed) throw new IllegalStateException("closed");
        FieldBuffer buffer = this.buffer;
        long byteCount = buffer.size;

        if (byteCount == 0) {
            byteCount = 0;
        } else {
            // head.prev is the tail of the circular segment list; if it is under 8192 bytes and
            // owned, its unread bytes are held back, so with size 10000 and a tail at pos 0 and
            // limit 1808, 8192 bytes are sent.
            Segment head = buffer.head.prev;
            int tailLen = head.limit;
            if (tailLen < 8192 && head.owner) {
                byteCount -= tailLen - head.pos;
            }
        }

        if (byteCount > 0) sink.write(buffer, byteCount);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
