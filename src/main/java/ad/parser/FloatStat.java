/*
 * Tracking stat of type "mrcStat" carrying a threshold, a trackable flag and an elapsed counter
 * starting at zero.
 */
package ad.parser;

public final class FloatStat extends TrackingStat {
    public float elapsed = 0.0f;
    public final float threshold;
    public final boolean trackable;

    public FloatStat(String string, float f, int n, boolean bl, int n2) {
        super("mrcStat", string, n, n2);
        this.threshold = f;
        this.trackable = bl;
    }
}
