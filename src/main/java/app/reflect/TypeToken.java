/*
 * Wraps a reflective Type in Gson's canonical form so that tokens compare and hash by type
 * structure rather than by identity, with the raw class and hash computed once in the constructor.
 */
package app.reflect;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;
import java.util.Objects;

public final class TypeToken {
    public final Type type;

    public final Class<?> rawClass;

    public final int hash;

    public TypeToken(Type type) {
        // A null type fails here with NullPointerException, before Gson is called.
        Objects.requireNonNull(type);
        this.type = $Gson$Types.canonicalize(type);
        this.rawClass = $Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof TypeToken) {
            Type otherType = ((TypeToken) other).type;
            if ($Gson$Types.equals(this.type, otherType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(this.type);
    }
}
