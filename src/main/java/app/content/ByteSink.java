package app.content;

/**
 * A marker type that adds no members to ContentBase.
 */
public interface ByteSink extends ContentBase {}
