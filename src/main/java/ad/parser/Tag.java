/*
 * Marker interface with no members, usable only as a type label.
 */
package ad.parser;

public interface Tag {
}
