/*
 * Declares no members, so implementing it adds no behaviour at all.
 */
package app.content;

public interface ContentMarker {
}
