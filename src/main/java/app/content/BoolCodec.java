/*
 * Reads, sizes and writes one scalar field value in a protobuf-style wire format, with the format
 * chosen by kind. Kind 0 is a length-prefixed UTF-8 string, 1 a length-prefixed byte string, 2 a
 * boolean varint, 3 an int32 varint, 4 a fixed 32-bit value, 5 and 6 64-bit varints, 7 a fixed
 * 64-bit value, and any other kind a double. readValue pulls values from a ProtoReader. sizeOf
 * predicts the byte count that writeValue emits through a TaggedHolder, so the three switches must
 * stay in step for each kind.
 */
package app.content;

import java.io.IOException;

import app.util.TaggedHolder;

public final class BoolCodec extends FieldAdapter {
    /**
     * Selects the branch in all three switches; any value outside 0 to 7 is handled as a double.
     */
    public final int kind;

    public BoolCodec(int wireType, int kind, Class type) {
        super(wireType, type);
        this.kind = kind;
    }

    @Override
    public Object readValue(ProtoReader reader) {
        try {
            switch (kind) {
                case 0: {
                    // Length-delimited kinds read their byte count first, then exactly that many
                    // bytes from the source.
                    long len = reader.readLength();
                    return reader.source.readUtf8(len);
                }
                case 1: {
                    long len = reader.readLength();
                    return reader.source.readByteString(len);
                }
                case 2: {
                    int v = reader.readVarint32();
                    // Only 0 and 1 are accepted; a varint of 2, for example, throws an IOException
                    // reading "Invalid boolean value 0x02".
                    if (v == 0) return Boolean.FALSE;
                    if (v == 1) return Boolean.TRUE;
                    throw new IOException(String.format("Invalid boolean value 0x%02x", v));
                }
                case 3:
                    return reader.readVarint32();
                case 4:
                    return reader.readFixed32();
                case 5:
                    return reader.readVarint64();
                case 6:
                    return reader.readVarint64();
                case 7:
                    return reader.readFixed64();
                default:
                    // Reads the eight raw bytes as a long and reinterprets its bits as an IEEE
                    // double, mirroring the default branch of writeValue.
                    return Double.longBitsToDouble(reader.readFixed64());
            }
        } catch (Throwable t) {
            // Passes a checked IOException through unchanged even though readValue declares none.
            throw sneakyThrow(t);
        }
    }

    @Override
    public int sizeOf(Object value) {
        switch (kind) {
            case 0: {
                String s = (String) value;
                // Counts UTF-8 bytes without encoding: under 0x80 is 1 byte, under 0x800 is 2, a
                // non-surrogate char is 3, and a high surrogate followed by a low one is 4 and
                // consumes both chars; "aé€" gives 1 + 2 + 3 = 6.
                int n = 0;
                int len = s.length();
                for (int i = 0; i < len; i++) {
                    char c = s.charAt(i);
                    if (c < 0x80) {
                        n++;
                    } else if (c < 0x800) {
                        n += 2;
                    } else if (c < 0xd800 || c > 0xdfff) {
                        n += 3;
                    } else if (c <= 0xdbff && i + 1 < len
                            && s.charAt(i + 1) >= 0xdc00 && s.charAt(i + 1) <= 0xdfff) {
                        n += 4;
                        i++;
                    } else {
                        // A surrogate with no valid partner is counted as a single byte.
                        n++;
                    }
                }
                return n;
            }
            case 1:
                return ((UnknownFieldSet) value).size();
            case 2:
                return 1;
            case 3: {
                int intVal = (Integer) value;
                // A negative int is written through writeVarint64 in writeValue, so it always
                // takes ten bytes; for example, -1 sizes to 10, while 300 sizes to whatever
                // varint32Size reports.
                return intVal >= 0 ? TaggedHolder.varint32Size(intVal) : 10;
            }
            case 4:
                return 4;
            case 5:
                return TaggedHolder.varint64Size((Long) value);
            case 6:
                return TaggedHolder.varint64Size((Long) value);
            case 7:
                return 8;
            default:
                return 8;
        }
    }

    @Override
    public void writeValue(TaggedHolder holder, Object value) {
        switch (kind) {
            case 0: {
                String s = (String) value;
                ((ProtoWriter) holder.value).writeUtf8(s);
                return;
            }
            case 1: {
                UnknownFieldSet fs = (UnknownFieldSet) value;
                ((ProtoWriter) holder.value).write(fs);
                return;
            }
            case 2:
                // Writes 1 for true and 0 for false, one varint byte, which matches the size of 1
                // reported by sizeOf.
                holder.writeVarint32(((Boolean) value).booleanValue() ? 1 : 0);
                return;
            case 3: {
                int intVal = (Integer) value;
                if (intVal >= 0) {
                    holder.writeVarint32(intVal);
                } else {
                    holder.writeVarint64(intVal);
                }
                return;
            }
            case 4: {
                int cp = (Integer) value;
                ((ProtoWriter) holder.value).writeByte(cp).writeByte(cp >>> 8).writeByte(cp >>> 16).writeByte(cp >>> 24);
                return;
            }
            case 5:
                holder.writeVarint64((Long) value);
                return;
            case 6:
                holder.writeVarint64((Long) value);
                return;
            case 7: {
                long longVal = (Long) value;
                ((ProtoWriter) holder.value).writeLong(longVal);
                return;
            }
            default: {
                double dv = (Double) value;
                // Stores the double's raw bit pattern as a long, the inverse of the default branch
                // in readValue.
                long bits = Double.doubleToLongBits(dv);
                ((ProtoWriter) holder.value).writeLong(bits);
                return;
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so this throws the original object; the declared return type
        // only lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
