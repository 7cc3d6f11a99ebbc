/*
 * Converts one object to another, possibly null, and may throw IOException.
 */
package app.convert;

import java.io.IOException;

import org.jetbrains.annotations.Nullable;

public abstract interface Converter {
    @Nullable
    public abstract Object convert(Object object) throws IOException;
}
