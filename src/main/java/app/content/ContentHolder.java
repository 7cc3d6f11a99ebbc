package app.content;

/** Holds a content display. */
public final class ContentHolder {
  /**
   * The display this holder wraps, fixed at construction.
   */
  public final ContentDisplay session;

  public ContentHolder(ContentDisplay session) {
    this.session = session;
  }
}
