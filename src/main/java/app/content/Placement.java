/*
 * Immutable value of a package version string, revision number, installer and store plus unknown
 * fields, with a codec descriptor made when the class loads. equals compares all five parts.
 * hashCode caches a 37-based combination, and toString lists only non-null fields inside
 * "App{...}".
 */
package app.content;

import common.NavHost;

public final class Placement extends SdkValue {
    public static final ModelCodec DESCRIPTOR = new ModelCodec(3, 10, Placement.class);
    public final String installer;
    public final Integer pkgRev;
    public final String pkgVer;
    public final String store;

    /**
     * Arguments come in the order version, build, installer, store; version goes to pkgVer and
     * build to pkgRev.
     */
    public Placement(String version, Integer build, String installer, String store, UnknownFieldSet unknownFields) {
        super(unknownFields);
        this.pkgVer = version;
        this.pkgRev = build;
        this.installer = installer;
        this.store = store;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Placement)) {
            return false;
        }
        Placement o = (Placement) other;
        return unknownFields().equals(o.unknownFields())
                && NavHost.equal(this.pkgVer, o.pkgVer)
                && NavHost.equal(this.pkgRev, o.pkgRev)
                && NavHost.equal(this.installer, o.installer)
                && NavHost.equal(this.store, o.store);
    }

    @Override
    public final int hashCode() {
        int result = this.memoizedHashCode;
        // A cached 0 counts as not computed, so a real hash of 0 is recomputed on each call.
        if (result != 0) {
            return result;
        }
        result = unknownFields().hashCode() * 37;
        int i = 0;
        // Computes (((unknown*37 + pkgVer)*37 + pkgRev)*37 + installer)*37 + store, with nulls
        // counting as 0; with every field null the result is unknown*1874161 (37^4), wrapping on
        // overflow.
        result = (((((result + (this.pkgVer != null ? this.pkgVer.hashCode() : 0)) * 37)
                + (this.pkgRev != null ? this.pkgRev.hashCode() : 0)) * 37)
                + (this.installer != null ? this.installer.hashCode() : 0)) * 37;
        if (this.store != null) {
            i = this.store.hashCode();
        }
        result += i;
        this.memoizedHashCode = result;
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.pkgVer != null) {
            builder.append(", pkgVer=").append(this.pkgVer);
        }
        if (this.pkgRev != null) {
            builder.append(", pkgRev=").append(this.pkgRev);
        }
        if (this.installer != null) {
            builder.append(", installer=").append(this.installer);
        }
        if (this.store != null) {
            builder.append(", store=").append(this.store);
        }
        // With only pkgVer "1.0" set, the builder holds ", pkgVer=1.0" and becomes
        // "App{pkgVer=1.0}".
        builder.replace(0, 2, "App{");
        builder.append('}');
        return builder.toString();
    }
}
