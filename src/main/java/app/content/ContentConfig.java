/*
 * Plain data holder: a nullable priority plus name, text and image URL.
 */
package app.content;

public final class ContentConfig extends Base {
  public Integer priority;
  public String name;
  public String text;
  public String imageUrl;
}
