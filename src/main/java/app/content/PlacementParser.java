/*
 * Parses one placement response object and wraps the content it selects in a ContentHolder. Only
 * the interstitial and contextual_button entries affect the result. The stored config, placement
 * name and context are passed to whichever content type is built.
 */
package app.content;

import android.content.Context;

import java.net.MalformedURLException;
import java.util.Collection;
import java.util.LinkedList;

public final class PlacementParser extends ResponseParser {
    public final Tracker config;
    public final String placementName;
    public final Context appContext;

    public PlacementParser(Tracker config, DeviceInfo app, Placement placement, Campaign campaign, String placementName, Context appContext) {
        this.config = config;
        this.placementName = placementName;
        this.appContext = appContext;
    }

    @Override
    public final Object parse(PayloadReader reader) throws codec.MalformedDataException, MalformedURLException {
        String name;
        reader.consumeToken(3);
        Options options = null;
        ContentPayload interstitial = null;
        while (reader.hasNext()) {
            name = reader.nextName();
            // A later duplicate key overwrites an earlier one, and an explicit null resets the
            // value to null.
            if ("interstitial".equals(name)) {
                if (!reader.consumeNull()) {
                    interstitial = new ContentPayload(reader);
                } else {
                    interstitial = null;
                }
            } else if ("contextual_button".equals(name)) {
                if (!reader.consumeNull()) {
                    options = new Options(reader);
                } else {
                    options = null;
                }
            } else if ("enabled_placements".equals(name)) {
                // The string array is read through its closing token so that parsing stays aligned
                // on the next key.
                Collection<String> placements = new LinkedList<>();
                reader.consumeToken(1);
                while (reader.hasNext()) {
                    placements.add(reader.nextString());
                }
                reader.consumeToken(2);
            } else {
                reader.skipValue();
            }
        }
        reader.consumeToken(4);
        // Choice order: an interstitial with background, primaryAsset and primaryConfig; otherwise
        // one with background, secondaryAsset and secondaryConfig, and both of these give
        // ContentDisplay2. Next comes the contextual button as a WebViewHolder, and last an empty
        // PasswordFieldController.
        if (interstitial == null || interstitial.background == null || interstitial.primaryAsset == null || interstitial.primaryConfig == null) {
            if (!(interstitial == null || interstitial.background == null || interstitial.secondaryAsset == null || interstitial.secondaryConfig == null)) {
                ContentDisplay2 display = new ContentDisplay2(this.config, this.placementName, interstitial, this.appContext);
                return new ContentHolder(display);
            } else if (options != null) {
                WebViewHolder button = new WebViewHolder(this.config, this.placementName, options, this.appContext);
                return new ContentHolder(button);
            } else {
                PasswordFieldController emptyContent = new PasswordFieldController();
                System.currentTimeMillis();
                return new ContentHolder(emptyContent);
            }
        }
        ContentDisplay2 display = new ContentDisplay2(this.config, this.placementName, interstitial, this.appContext);
        return new ContentHolder(display);
    }
}
