/*
 * Serializable abstract base, adding no members, for EdgeMask implementations.
 */
package app.pattern;

import kotlinx.serialization.Serializable;

@Serializable
public abstract class PatternBase implements EdgeMask {
}
