/*
 * Tests of the back-end context built from conf/comcat-config.xml, or from a rewritten copy under
 * target that a test names through the comcat.config property. tearDown clears that property from
 * both the system properties and CTX.applicationProps. It then rebuilds with getBeCTX(true) so the
 * next test's context comes from the shipped file again.
 */
package hp.comcat.dax.fwk.common.ctx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class BeCTXTest {

	@After
	public void tearDown() {
		System.clearProperty("comcat.config");
		CTX.applicationProps.remove("comcat.config");
		// The rebuild comes after both removals, so it cannot pick up the file the finished test
		// wrote.
		BeCTX.getBeCTX(true);
	}

	@Test
	public void contextStartsFromTheShippedConfig() {
		CTX ctx = CTX.getCTX();
		assertTrue(ctx instanceof BeCTX);
		assertEquals("./conf", ctx.getConfig().getConfigDir());
		assertEquals("localhost", ctx.getConfig().getEmailServer());
		assertEquals("servicedesk@localhost", ((BeCTX) ctx).getBeConfig().getHPSCEmailServer());
		assertEquals("from-classpath", CTX.getProperty("comcat.test.marker"));
		long now = System.currentTimeMillis();
		// The check allows a minute either way instead of equality, because now and getCurrentTime
		// are read at different moments.
		assertTrue(Math.abs(((BeCTX) ctx).getCurrentTime().getTime() - now) < 60000);
	}

	@Test
	public void currentTimeHonoursDevelopmentTime() throws Exception {
		String xml = new String(Files.readAllBytes(new File("conf/comcat-config.xml").toPath()), "UTF-8");
		// Placing development-time first in the root fixes getCurrentTime at that moment, which
		// the assertion checks down to the second.
		xml = xml.replace("<comcat-config>", "<comcat-config><development-time>2004-02-19 13:30:00</development-time>");
		File f = new File("target/dev-time-config.xml");
		Files.write(f.toPath(), xml.getBytes("UTF-8"));
		System.setProperty("comcat.config", f.getPath());

		Date time = BeCTX.getBeCTX(true).getCurrentTime();
		assertEquals("2004-02-19 13:30:00", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time));
	}

	@Test
	public void daxFilesComeFromTheClassPathWithoutADaxFolder() throws Exception {
		String xml = new String(Files.readAllBytes(new File("conf/comcat-config.xml").toPath()), "UTF-8");
		File f = new File("target/no-dax-config.xml");
		// Pointing config-dir at target, which holds no dax folder, makes getDaxFiles fall back to
		// the class path, where exactly one file with the ITEMS group is expected.
		Files.write(f.toPath(), xml.replace("<config-dir>conf</config-dir>", "<config-dir>target</config-dir>")
				.getBytes("UTF-8"));
		System.setProperty("comcat.config", f.getPath());

		List<InputStream> files = BeCTX.getBeCTX(true).getDaxFiles();
		assertEquals(1, files.size());
		assertTrue(new String(files.get(0).readAllBytes(), "UTF-8").contains("<stmt-group id=\"ITEMS\">"));
	}
}
