package theme.builder

import l4.FeatureBoxBinding

/**
 * Holds the binding only, with no state or behaviour of its own.
 */
class ComponentBuilderHolder(
    val builder: FeatureBoxBinding,
)
