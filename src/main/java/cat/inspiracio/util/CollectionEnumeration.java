package cat.inspiracio.util;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * An Enumeration over the elements of a Collection, in the order of its iterator.
 */
public class CollectionEnumeration<T> implements Enumeration<T>
{
	private final Iterator<T> iterator;

	public CollectionEnumeration(Collection<T> c)
	{
		// The iterator is taken here, once; if the collection changes later, that iterator decides
		// what happens.
		this.iterator=c.iterator();
	}

	@Override
	public boolean hasMoreElements()
	{
		return iterator.hasNext();
	}

	@Override
	public T nextElement()
	{
		return iterator.next();
	}
}
