/*
 * Immutable value pairing device info, a Placement and a Campaign with a set of unknown fields.
 * equals compares all four parts. hashCode combines them and caches the result, and toString lists
 * only the non-null parts.
 */
package app.content;

import common.NavHost;

public final class Envelope extends SdkValue {
    public final Placement app;
    public final DeviceInfo info;
    public final Campaign user;

    static {
        new ModelCodec(3, 11, Envelope.class);
    }

    public Envelope(DeviceInfo info, Placement app, Campaign user, UnknownFieldSet unknownFields) {
        super(unknownFields);
        this.info = info;
        this.app = app;
        this.user = user;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Envelope)) {
            return false;
        }
        Envelope o = (Envelope) other;
        return unknownFields().equals(o.unknownFields())
                && NavHost.equal(this.info, o.info)
                && NavHost.equal(this.app, o.app)
                && NavHost.equal(this.user, o.user);
    }

    @Override
    public final int hashCode() {
        // A memoizedHashCode of 0 means not yet computed, so an object whose hash really is 0
        // recomputes it on every call.
        int hashCode = this.memoizedHashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int hashCode2;
        // Combines as ((unknown*37 + info)*37 + app)*37 + user, with null parts counting as 0 and
        // int overflow wrapping.
        hashCode = ((unknownFields().hashCode() * 37)
                + (this.info != null ? this.info.hashCode() : 0)) * 37;
        Placement placement = this.app;
        if (placement != null) {
            hashCode2 = placement.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode = ((hashCode + hashCode2) * 37) + (this.user != null ? this.user.hashCode() : 0);
        this.memoizedHashCode = hashCode;
        return this.memoizedHashCode;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.info != null) {
            builder.append(", info=").append(this.info);
        }
        if (this.app != null) {
            builder.append(", app=").append(this.app);
        }
        if (this.user != null) {
            builder.append(", user=").append(this.user);
        }
        // Turns the leading ", " into "InfoSet{"; with all three fields null the builder is empty,
        // replace clamps to it, and the result is "InfoSet{}".
        builder.replace(0, 2, "InfoSet{");
        builder.append('}');
        return builder.toString();
    }
}
