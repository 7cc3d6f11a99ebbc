// Stand-in for media3's ExtractorInput (androidx.media3 is not served here).
package x1;

public interface j_2 {
    long getPosition();
}
