/*
 * Reads typed values from a BannerGestureHost through a FieldBuffer. Each read first calls require
 * with the byte count it needs, which pulls chunks from the source into the buffer until enough is
 * held, then decodes from the buffer. Once closed, any read, skip or exhausted call throws
 * IllegalStateException.
 */
package app.content;

import app.helpers.BuilderUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;

public final class RealBufferedSource implements ByteStringReader {
   public final BannerGestureHost source;
   public final FieldBuffer buffer;
   public boolean closed;

   public RealBufferedSource(BannerGestureHost source) {
      this.buffer = new FieldBuffer();
      this.source = source;
   }

   @Override
   public final UnknownFieldSet readByteString(long byteCount) {
      this.require(byteCount);
      return this.buffer.readByteString(byteCount);
   }

   @Override
   public final long readLong() {
      this.require(8L);
      return this.buffer.readLong();
   }

   @Override
   public final boolean exhausted() throws InterruptedIOException {
      if (!this.closed) {
         FieldBuffer buffer = this.buffer;
         if (!buffer.exhausted()) {
            return false;
         }

         // An empty buffer counts as exhausted only if the source also has nothing more; this read
         // may block and, when it returns data, refills the buffer.
         return this.source.read(buffer) == -1L;
      } else {
         throw new IllegalStateException("closed");
      }
   }

   @Override
   public final void close() throws IOException {
      if (!this.closed) {
         // Marked closed before the source is closed, so a repeated close does nothing even if the
         // source's close throws.
         this.closed = true;
         this.source.close();
         FieldBuffer buffer = this.buffer;

         try {
            buffer.skip(buffer.size);
         } catch (EOFException e) {
            throw new AssertionError(e);
         }
      }
   }

   @Override
   public final byte readByte() {
      this.require(1L);
      return this.buffer.readByte();
   }

   @Override
   public final void require(long byteCount) {
      try {
         if (byteCount < 0L) {
            throw new IllegalArgumentException(BuilderUtils.appendLong(byteCount, "byteCount < 0: "));
         }

         if (this.closed) {
            throw new IllegalStateException("closed");
         }

         FieldBuffer buffer;
         do {
            buffer = this.buffer;
            // Needing 8 bytes with 3 held keeps reading chunks until at least 8 are present, or
            // throws EOFException if the source ends first.
            if (buffer.size >= byteCount) {
               return;
            }
         } while(this.source.read(buffer) != -1L);

         EOFException exception = new EOFException();
         throw exception;
      } catch (Throwable e) {
         throw rethrowUnchecked(e);
      }
   }

   @Override
   public final String toString() {
      return "buffer(" + this.source + ")";
   }

   @Override
   public final int readInt() {
      this.require(4L);
      // Unlike readLong, the int read from the buffer goes through ByteUtils.reverseBytes before
      // being returned.
      return ByteUtils.reverseBytes(this.buffer.readInt());
   }

   @Override
   public final void skip(long byteCount) throws EOFException, InterruptedIOException {
      if (this.closed) {
         throw new IllegalStateException("closed");
      } else {
         while(byteCount > 0L) {
            FieldBuffer buffer = this.buffer;
            if (buffer.size == 0L && this.source.read(buffer) == -1L) {
               throw new EOFException();
            }

            // Skips at most what is buffered per pass; skipping 10 with 4 buffered drops 4,
            // refills, then continues with 6.
            long toSkip = Math.min(byteCount, buffer.size);
            buffer.skip(toSkip);
            byteCount -= toSkip;
         }

      }
   }

   @Override
   public final String readUtf8(long byteCount) {
      this.require(byteCount);
      return this.buffer.readUtf8(byteCount);
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // T is inferred as RuntimeException at the call site and the cast is erased, so the
      // throwable leaves unchanged.
      throw (T) thrown;
   }
}
