/*
 * Declares the single parse step that turns ad JSON, settings and context into a result.
 */
package ad.parser;

import android.content.Context;

import app.session.TaggedAction;

import org.json.JSONObject;

public interface AdParser2 {
    ParseResult parse(JSONObject json, AdSettings settings, AdContext adContext, TaggedAction action, Context context);
}
