package theme.builder

import l4.FeatureBoxBinding

/**
 * Holds only the binding; callers read and write builder directly.
 */
class ThemeBuilderHolder(
    val builder: FeatureBoxBinding,
)
