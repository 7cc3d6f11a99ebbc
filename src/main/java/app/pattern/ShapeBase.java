/*
 * Serializable abstract base, adding no members, for SweepMask implementations.
 */
package app.pattern;

import kotlinx.serialization.Serializable;

@Serializable
public abstract class ShapeBase implements SweepMask {
}
