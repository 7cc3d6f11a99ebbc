/*
 * Builds Glide data rewinders for one data type chosen by the int kind, which both getDataClass
 * and build switch on: kind 0 pairs with ByteBuffer and a ByteBufferRewinder, kind 1 hands the
 * object to a fresh DataRewinderRegistry, and every other value pairs with ParcelFileDescriptor.
 */
package app.loader;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.data.DataRewinderRegistry;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.nio.ByteBuffer;

import com.bumptech.glide.load.resource.bytes.ByteBufferRewinder;

public final class DataFetcherFactory implements DataRewinder.Factory {
    public final int kind;

    public DataFetcherFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Class getDataClass() {
        switch (kind) {
            case 0:
                return ByteBuffer.class;
            case 1:
                throw new UnsupportedOperationException("Not implemented");
            default:
                return ParcelFileDescriptor.class;
        }
    }

    /**
     * For kinds other than 1 the object is cast to the matching type, so data of another type
     * throws ClassCastException.
     */
    @Override
    public final DataRewinder build(Object obj) {
        switch (kind) {
            case 0:
                return new ByteBufferRewinder((ByteBuffer) obj);
            case 1:
                return new DataRewinderRegistry().build(obj);
            default:
                return new ParcelFileDescriptorRewinder((ParcelFileDescriptor) obj);
        }
    }
}
