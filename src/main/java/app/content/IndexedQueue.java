package app.content;

import java.util.Queue;

/** A queue that also allows access by index. */
public interface IndexedQueue extends Queue {

  /**
   * Returns the element at the given index.
   */
  Object get(int index);

  /**
   * Removes the element at the given index.
   */
  void removeAt(int index);
}
