/*
 * Takes all of its caching behavior from AlertCacheSupport and declares nothing else.
 */
package hp.comcat.dax.fwk.common.util;

public class AlertMgr extends AlertCacheSupport {
}
