/*
 * Walks an IndexedQueue by position and allows only one removal: the head, right after the first
 * next.
 */
package app.content;

import java.util.Iterator;

public final class IndexIterator implements Iterator
{
	public final IndexedQueue list; public int index;

	public IndexIterator(IndexedQueue list)
	{
		this.list =list;
		this.index = 0;
	}
	public boolean hasNext()
	{
		return this.index < this.list.size();
	}
	public Object next()
	{
		IndexedQueue list = this.list;
		int i = this.index;
		this.index = (i + 1);
		return list.get(i);
	}
	public void remove()
	{
		// After removing the head, index drops back to 0 so the next call returns the new first
		// element.
		if(this.index != 1)
			throw new UnsupportedOperationException("For the first element only");
		this.list.removeAt(0);
		this.index = 0;
	}
}
