/*
 * Immutable value of three nullable strings plus an UnknownFieldSet. The equals, hashCode and
 * toString methods walk the fields in the same order, so they stay consistent with one another.
 */
package app.content;

import common.NavHost;

public final class Meta extends SdkValue {
    public static final ModelCodec DESCRIPTOR = new ModelCodec(3, 9, Meta.class);
    public final String fq30Change;
    public final String fq7Change;
    public final String pushId;

    /**
     * Arguments come in fq7Change, fq30Change, pushId order, which differs from the field
     * declaration order.
     */
    public Meta(String fq7Change, String fq30Change, String pushId, UnknownFieldSet unknownFields) {
        super(unknownFields);
        this.fq7Change = fq7Change;
        this.fq30Change = fq30Change;
        this.pushId = pushId;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Meta)) {
            return false;
        }
        Meta o = (Meta) other;
        if (!unknownFields().equals(o.unknownFields()) || !NavHost.equal(this.fq7Change, o.fq7Change) || !NavHost.equal(this.fq30Change, o.fq30Change) || !NavHost.equal(this.pushId, o.pushId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A cached value of 0 counts as unset, so a true hash of 0 is recomputed on each call.
        // With all fields null and unknown-field hash h, the result is h times 37 cubed, wrapping
        // on overflow.
        int cached = this.cachedHashCode;
        if (cached != 0) {
            return cached;
        }
        int result = unknownFields().hashCode() * 37;
        String fq7Change = this.fq7Change;
        result = (result + (fq7Change != null ? fq7Change.hashCode() : 0)) * 37;
        String fq30Change = this.fq30Change;
        result = (result + (fq30Change != null ? fq30Change.hashCode() : 0)) * 37;
        String pushId = this.pushId;
        result = result + (pushId != null ? pushId.hashCode() : 0);
        this.cachedHashCode = result;
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder b = new StringBuilder();
        String fq7Change = this.fq7Change;
        if (fq7Change != null) {
            b.append(", fq7Change=");
            b.append(fq7Change);
        }
        String fq30Change = this.fq30Change;
        if (fq30Change != null) {
            b.append(", fq30Change=");
            b.append(fq30Change);
        }
        String pushId = this.pushId;
        if (pushId != null) {
            b.append(", pushId=");
            b.append(pushId);
        }
        // Replacing the leading ", " gives, for example, "Meta{pushId=x}"; with all fields null
        // the empty builder becomes "Meta{}".
        b.replace(0, 2, "Meta{");
        b.append('}');
        return b.toString();
    }
}
