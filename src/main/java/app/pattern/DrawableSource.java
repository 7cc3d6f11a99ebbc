/*
 * Declares load, turning a Context and RenderContext into an object; DEFAULT refers to
 * LazyTransformDrawableSource.
 */
package app.pattern;

import android.content.Context;

import G4.RenderContext;

public interface DrawableSource {
    public static final LazyTransformDrawableSource DEFAULT = LazyTransformDrawableSource.INSTANCE;

    Object load(Context context, RenderContext renderContext);
}
