/*
 * Exposes the keys of a WeakHashMap as a Set, so an element disappears once nothing else
 * references it; the set itself is stored as the value for every key.
 */
package app.content;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public final class WeakKeySet extends AbstractSet implements Set, Serializable
{
	/**
	 * Transient, so serialization does not write the backing map.
	 */
	public final transient WeakHashMap map;
	
	public WeakKeySet(WeakHashMap map)
	{
		this.map = map;
	}
	public boolean add(Object element)
	{
		// The stored value is never null, so put returns null only for a new key, making a
		// duplicate add return false.
		return this.map.put(element, this) == null;
	}
	public void clear()
	{
		this.map.clear();
	}
	public Object clone()
	{
		try
		{
			// A shallow clone shares the same map, so changes through either copy show in both.
			WeakKeySet copy = (WeakKeySet)super.clone();
			return copy;
		}
		catch(CloneNotSupportedException e)
		{
			throw new AssertionError(e);
		}
	}
	public boolean contains(Object element)
	{
		return this.map.containsKey(element);
	}
	public boolean isEmpty()
	{
		return this.map.isEmpty();
	}
	public Iterator iterator()
	{
		// The keySet iterator supports remove and skips keys that have already been collected.
		return this.map.keySet().iterator();
	}
	public boolean remove(Object element)
	{
		return this.map.remove(element) != null;
	}
	public int size()
	{
		return this.map.size();
	}
}
