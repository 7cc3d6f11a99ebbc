// Stand-in for media3's SeekMap.Unseekable (androidx.media3 is not served here): a stream that cannot seek.
package x1;

public class q_2 implements x_2 {
    private final long durationUs;

    public q_2(long durationUs) {
        this.durationUs = durationUs;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }
}
