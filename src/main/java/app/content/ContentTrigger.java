/*
 * Adds no members of its own beyond what QrGenerator declares.
 */
package app.content;

public interface ContentTrigger extends QrGenerator {

}
