// Stand-in for media3's SeekMap (androidx.media3 is not served here).
package x1;

public interface x_2 {
    boolean isSeekable();

    long getDurationUs();
}
