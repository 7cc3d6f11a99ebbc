// Access to media3's package-private WebVTT cue parsing (WebvttCueParser), as its own Mp4WebvttParser uses it.
package androidx.media3.extractor.text.webvtt;

import androidx.annotation.Nullable;
import androidx.media3.common.text.Cue;
import java.util.List;

public final class WebvttCueAccess {
    private WebvttCueAccess() {}

    /** A cue builder carrying the position and style of a WebVTT cue settings line. */
    public static Cue.Builder parseCueSettings(String cueSettings) {
        return WebvttCueParser.parseCueSettingsList(cueSettings);
    }

    /** The styled text of a WebVTT cue payload. */
    public static CharSequence parseCueText(@Nullable String id, String markup, List<WebvttCssStyle> styles) {
        return WebvttCueParser.parseCueText(id, markup, styles);
    }
}
