// Stand-in for media3's OggSeeker (androidx.media3 is not served here): finds positions in an Ogg stream.
package F3;

public interface o_2 {
    /** Reads from input; returns the position to seek to, or -1 when none is needed. */
    long a(x1.j_2 input);

    x1.x_2 createSeekMap();

    void startSeek(long timeUs);
}
