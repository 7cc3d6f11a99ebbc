/*
 * Holds one FeatureBoxBinding instance as a read-only builder property.
 */
package theme.builder

import app.qrstyle.OptionsHolder as FeatureBoxBinding

class ComponentBuilderHolder(
    val builder: FeatureBoxBinding,
)
