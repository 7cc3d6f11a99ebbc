/*
 * Writer interface whose methods each return the writer for chaining, with close and flush from
 * Closeable and Flushable.
 */
package app.content;

import java.io.Closeable;
import java.io.Flushable;

public interface ProtoWriter extends Closeable, Flushable {
   ProtoWriter writeCodePoint(int codePoint);

   ProtoWriter writeUtf8(String string);

   ProtoWriter writeByte(int value);

   ProtoWriter writeLong(long value);

   ProtoWriter write(okio.ByteString byteString);
}
