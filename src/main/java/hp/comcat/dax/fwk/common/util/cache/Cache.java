package hp.comcat.dax.fwk.common.util.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache of at most size entries: past that, the least recently used entry goes.
 */
public class Cache {
	private final Map fMap;

	public Cache(final int size) {
		fMap = new LinkedHashMap(16, 0.75f, true) {
			protected boolean removeEldestEntry(Map.Entry eldest) {
				return size() > size;
			}
		};
	}

	public synchronized void put(Object key, Object value) {
		fMap.put(key, value);
	}

	public synchronized Object get(Object key) {
		return fMap.get(key);
	}
}
