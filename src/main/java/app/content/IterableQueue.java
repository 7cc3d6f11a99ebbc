/*
 * Queue whose iterator is a new IndexIterator over this queue on each call.
 */
package app.content;

import java.util.AbstractQueue;
import java.util.Iterator;

public abstract class IterableQueue extends AbstractQueue implements IndexedQueue {
   @Override
   public final Iterator iterator() {
      return new IndexIterator(this);
   }
}
