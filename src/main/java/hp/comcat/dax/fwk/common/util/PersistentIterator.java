package hp.comcat.dax.fwk.common.util;

import java.util.ListIterator;

/**
 * A ListIterator implementation for PersistentList.  It is persistent in that
 * it allows for modification of the list (i.e. removal) through the
 * iterator.
 */

class PersistentIterator implements ListIterator {
	
	private PersistentList fParent;
	private int fIndex;
	/**
	 * Starts at 0, so remove() or set() before any next()/previous() acts on index 0.
	 */
	private int fLastIndexValue;
	
	PersistentIterator(PersistentList parent) {
		fParent = parent;
		fIndex = 0;
		fLastIndexValue = 0;
	}
	
	/**
	 * Inserts the specified element into the list (optional operation).
	 */
	public void add(Object o) {
		// Delegates to the list and leaves the cursor where it was.
		fParent.add(o);
	}
	
	/**
	 * Returns true if this list iterator has more elements when traversing
	 * the list in the forward direction.
	 */
	public boolean hasNext() {
		if(fIndex < fParent.size()) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Returns true if this list iterator has more elements when traversing
	 * the list in the reverse direction.
	 */
	public boolean hasPrevious() {
		if(fIndex != 0) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Returns the previous element in the list.
	 */
	public Object previous() {
		Object result = null;
		fLastIndexValue = fIndex - 1; // the index of the element returned
		fIndex --;
		result = fParent.get(fIndex);
		
		return result;
	}
	
	/**
	 * Returns the next element in the list.
	 */
	public Object next() {
		Object result = null;
		result = fParent.get(fIndex);
		fLastIndexValue = fIndex;
		
		fIndex ++;
		
		return result;
		
	}
	
	/**
	 * Returns the index of the element that would be returned by a
	 * subsequent call to next.
	 */
	public int nextIndex() {
		return fIndex;
	}
	
	/**
	 * Returns the index of the previous element in the list.
	 * 
	 */
	public int previousIndex() {
		return fIndex - 1;
	}

	
	/**
	 * Removes the element at the last recorded index.
	 */
	public void remove() {
		fParent.remove(fLastIndexValue);
		// After next() the removed index is below the cursor, so the cursor steps back to stay on
		// the following element. Example: next() returns index 2 and fIndex becomes 3; remove()
		// deletes 2 and fIndex becomes 2. After previous() the two are equal and the cursor stays
		// put.
		if(fLastIndexValue < fIndex) {
			fIndex--;
		}
	}
	
	/**
	 * Replaces the last element returned by next() with the
	 * specified element (optional operation).
	 */
	public void set(Object o) {
		fParent.set(fLastIndexValue, o);
	}
}
