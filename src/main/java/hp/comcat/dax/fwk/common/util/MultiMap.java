package hp.comcat.dax.fwk.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * This is a extension of the HashMap class to provide multi-objects per key. This is
 * to provide the ability to contain multiple objects for one key.
 * 
 */
public class MultiMap extends HashMap{
	
	/**
	 * Override the put function of the HashMap.
	 * The purpose of this overriding is to allow multi objects associate with a same key
	 */
	public Object put (Object key, Object value) {
	    Object prev_value = null;
	    if ( containsKey(key) ) {
	        prev_value = super.get(key);
	        if (prev_value instanceof MyList) {
	            ((MyList)prev_value).add(value);
	        }
	        else {
	        	MyList lst = new MyList();
	        	lst.add(value);
	            lst.add(prev_value);
	            super.put(key, lst);
	        }
	    }else {
	    	super.put(key, value);
	    }
	    
	    return prev_value;
	}
	
	/**
	 * Override the get function of the HashMap.
	 * 
	 */
	public Object get (Object key) {
		Object value = super.get(key);
		if (value != null && value instanceof MyList) {
			if ( ((MyList)value ).size() > 0 ) {
				value = ((MyList)value).iterator().next();
			} else {
				value = null;
			}
		}
		return value;
	}
	
	/**
	 * This funciton will return all objects associate with a key in a Collection.
	 * 
	 * @param key is the key in the hash map.
	 * @return a Collection contains all objects associated with this key, or null if there are none.
	 */
	public Collection getValues ( Object key ) {
		Object value = super.get(key);
		Collection rslt_lst = null;
		if (value != null && !(value instanceof MyList) ) {
			rslt_lst = new ArrayList();
			rslt_lst.add(value);
		} else if (value != null && value instanceof MyList) {
			rslt_lst = (Collection)value;
		}
		
	  return rslt_lst;
	}
	
	/**
	 * Return a realized copy of this multimap.
	 */
	public static MultiMap copy(MultiMap in_Map) {
		MultiMap mp= new MultiMap();
		if ( in_Map.size() == 0 ) {
            return mp;
        }
		
		Iterator it = in_Map.keySet().iterator();
		
		while ( it.hasNext() ) {
			Object key = it.next();
            for (Iterator values = in_Map.getValues(key).iterator(); values.hasNext(); ) {
                mp.put(key, values.next());
            }
		}
		
		return mp;
	}
	
	class MyList extends HashSet {
	}
}
