/*
 * Wraps an optional Cache so caching can be switched off by leaving the reference null; put then
 * does nothing and get returns null. initCache turns caching off for a size of zero or less, and
 * resetCache turns it off until initCache or setCache runs again.
 */
package hp.comcat.dax.fwk.common.util;

import hp.comcat.dax.fwk.common.util.cache.Cache;

/**
 * AlertCacheSupport is the cache support for AlertMgr.
 * Support turning on and off caching.
 */
public class AlertCacheSupport {
//--CacheSupport-------------------------------------//
	void initCache(int size) {
		fCache = size > 0 ? new Cache(size) : null;
	}
	
	Cache getCache() {
		return(fCache);
	}
	
	void setCache(Cache cache) {
		fCache = cache;
	}
	
	void putToCache(String key, Object obj) {
		// Null values are never stored, so a null from getFromCache does not tell a miss apart
		// from caching being off.
		if(obj == null) {
			return;
		}
		
		if(fCache == null) {
			return;
		}
		
		fCache.put(key, obj);
	}
	
	Object getFromCache(String key) {
		if(fCache == null) {
			return(null);
		}
		return(fCache.get(key));
	}
	
	public void resetCache() {
		setCache(null);
	}
	  
//--Member-------------------------------------------//
	private Cache fCache = null;
}
