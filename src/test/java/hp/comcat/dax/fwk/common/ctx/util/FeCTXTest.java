/*
 * Builds a front-end context, chosen through the comcat.ctx property, from the private config dir.
 * It checks that a subscribed listener is told once for each getFeCTX(true) rebuild.
 */
package hp.comcat.dax.fwk.common.ctx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hp.comcat.dax.fwk.common.TestFeConfig;


import org.junit.Test;

public class FeCTXTest {

	@Test
	public void buildsFromAConfigDirAndTellsSubscribersWhenBuiltAgain() throws Exception {
		TestFeConfig.use();
		System.setProperty("comcat.ctx", FeCTX.class.getName());
		CTX ctx = CTX.getCTX();
		assertTrue(ctx instanceof FeCTX);
		FeCTX fe = (FeCTX) ctx;
		assertEquals("./" + TestFeConfig.DIR.getPath(), fe.getConfig().getConfigDir());
		assertEquals(20, fe.getFeConfig().getUiPageSize());
		// One-element arrays let the anonymous listener update values the test reads back. seen
		// proves that inside the callback getFeCTX already returns the new instance.
		final int[] told = { 0 };
		final FeCTX[] seen = { null };
		fe.subscribeCTXUpdate(new CTXListener() {
			public void updateForCTX() {
				told[0]++;
				seen[0] = FeCTX.getFeCTX();
			}
		});
		FeCTX again = FeCTX.getFeCTX(true);
		assertEquals(1, told[0]);
		assertTrue(seen[0] == again);
		assertTrue(again != fe && FeCTX.getFeCTX() == again);
		FeCTX.getFeCTX(true);
		assertEquals(2, told[0]);
	}
}
