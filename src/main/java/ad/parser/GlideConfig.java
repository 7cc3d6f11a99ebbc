/*
 * Empty AppGlideModule subclass, so Glide runs with default module settings.
 */
package ad.parser;

public final class GlideConfig extends com.bumptech.glide.module.AppGlideModule {
}
