// Stand-in for the myTarget SDK's media model base (not served here): url, size and the loaded data.
package ad.parser;

import java.util.Objects;

public class MediaData {
    public final String url;
    public int width;
    public int height;
    public Object data;

    public MediaData(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MediaData other = (MediaData) o;
        return width == other.width && height == other.height && Objects.equals(url, other.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, width, height);
    }
}
