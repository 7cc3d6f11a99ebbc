/*
 * Map that holds each value through a WeakValueReference registered with staleQueue, so values can
 * be garbage collected while their keys stay in the HashMap. Every operation first calls
 * expungeStaleEntries to drop entries whose values were collected; get, put and remove unwrap the
 * reference, and entrySet, values, equals, hashCode and toString throw
 * UnsupportedOperationException.
 */
package app.content;

import java.lang.ref.Reference;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class WeakValueMap extends AbstractMap {
   public final HashMap map;
   public final StaleReferenceQueue staleQueue;

   public WeakValueMap() {
      this.map = new HashMap();
      this.staleQueue = new StaleReferenceQueue();
   }

   public final void expungeStaleEntries() {
      while(true) {
         WeakValueReference reference = ((StaleReferenceQueue)this.staleQueue).poll();
         if(reference == null) {
            return;
         }

         // Removes only if the map still holds this exact reference: after put(k, a) then put(k,
         // b), the stale reference for a must not evict b.
         if(this.map.get(reference.key) == reference) {
            this.map.remove(reference.key);
         }
      }
   }

   @Override
   public final void clear() {
      this.map.clear();
      StaleReferenceQueue queue = this.staleQueue;
      WeakValueReference reference = null;
      while(true) {
         // Draining discards references from the cleared entries so a later expunge does not
         // process them.
         reference = queue.poll();
         if(reference != null) {
            continue;
         }
         break;
      }

   }

   @Override
   public final boolean containsKey(Object key) {
      this.expungeStaleEntries();
      return this.map.containsKey(key);
   }

   @Override
   public final boolean containsValue(Object value) {
      this.expungeStaleEntries();
      Iterator iterator = this.map.values().iterator();

      Object current;
      do {
         boolean hasNext = iterator.hasNext();
         if(!hasNext) {
            return false;
         }

         // A collected value reads as null, which never equals value; value itself must be
         // non-null since equals is called on it.
         current = ((WeakValueReference)iterator.next()).get();
      } while(!value.equals(current));

      return true;
   }

   @Override
   public final Set entrySet() {
      this.expungeStaleEntries();
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean equals(Object other) {
      this.expungeStaleEntries();
      throw new UnsupportedOperationException();
   }

   @Override
   public final Object get(Object key) {
      this.expungeStaleEntries();
      Object value;
      // Returns null both when the key is absent and when its value was collected.
      if((WeakValueReference)this.map.get(key) != null) {
         value = ((Reference)this.map.get(key)).get();
      } else {
         value = null;
      }

      return value;
   }

   @Override
   public final int hashCode() {
      this.expungeStaleEntries();
      throw new UnsupportedOperationException();
   }

   @Override
   public final Set keySet() {
      this.expungeStaleEntries();
      // Returns the backing key set itself, so it changes with the map and may hold keys whose
      // values were collected but not yet queued.
      return this.map.keySet();
   }

   @Override
   public final Object put(Object key, Object value) {
      this.expungeStaleEntries();
      HashMap entries = this.map;
      StaleReferenceQueue queue = this.staleQueue;
      WeakValueReference previous = (WeakValueReference)entries.put(key, new WeakValueReference(key, value, queue));
      Object result;
      if(previous != null) {
         // Previous value, or null if there was none or it was already collected.
         result = previous.get();
      } else {
         result = null;
      }

      return result;
   }

   @Override
   public final Object remove(Object key) {
      this.expungeStaleEntries();
      Reference removed = (WeakValueReference)this.map.remove(key);
      Object result;
      if(removed != null) {
         result = removed.get();
      } else {
         result = null;
      }

      return result;
   }

   @Override
   public final int size() {
      this.expungeStaleEntries();
      return this.map.size();
   }

   @Override
   public final String toString() {
      this.expungeStaleEntries();
      throw new UnsupportedOperationException();
   }

   @Override
   public final Collection values() {
      this.expungeStaleEntries();
      throw new UnsupportedOperationException();
   }
}
