/*
 * Reads the alert catalogue through the AlertInfoMgr singleton, then checks AlertMgr's bounded
 * cache, which drops its least recently used entry when full.
 */
package hp.comcat.dax.fwk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AlertInfoMgrTest {

	@Test
	public void readsTheAlertCatalogue() {
		AlertInfoMgr mgr = AlertInfoMgr.getAlertInfoMgr();
		AlertInfo image = mgr.getAlertInfo("W002", false);
		assertEquals("IMAGE_MISSING", image.getName());
		assertEquals(3, image.getPriority());
		assertEquals("The product has no image.", image.getDesc());
		assertNull(mgr.getAlertInfo("W999", true));
		// Only W001 appears in the unique list, so W002 is not counted there.
		assertEquals(1, mgr.getUniqueAlertInfoList().size());
		assertEquals("W001", ((AlertInfo) mgr.getUniqueAlertInfoList().get(0)).getID());
	}

	@Test
	public void alertCacheKeepsTheMostRecentlyUsedEntries() {
		AlertMgr alerts = new AlertMgr();
		alerts.initCache(2);
		alerts.putToCache("a", "1");
		alerts.putToCache("b", "2");
		// Reading a makes it the most recently used entry, so adding c to the two-entry cache
		// evicts b instead.
		assertEquals("1", alerts.getFromCache("a"));
		alerts.putToCache("c", "3");
		assertNull(alerts.getFromCache("b"));
		assertEquals("1", alerts.getFromCache("a"));
		assertEquals("3", alerts.getFromCache("c"));
		// resetCache removes all entries.
		alerts.resetCache();
		assertNull(alerts.getFromCache("a"));
	}
}
