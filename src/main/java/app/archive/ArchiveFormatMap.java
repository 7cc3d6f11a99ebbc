/*
 * Gives each ArchiveFormat a fixed switch index, with ZIP as 1 and GZIP as 2.
 */
package app.archive;

/** Maps {@link ArchiveFormat} ordinals to switch case indices. */
public abstract class ArchiveFormatMap {
    public static final int[] $SwitchMap$archive$ArchiveFormat = new int[ArchiveFormat.values().length];

    static {
        // If an enum constant is absent, NoSuchFieldError is caught, so class setup continues and
        // that slot stays 0.
        try {
            $SwitchMap$archive$ArchiveFormat[ArchiveFormat.ZIP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$archive$ArchiveFormat[ArchiveFormat.GZIP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
