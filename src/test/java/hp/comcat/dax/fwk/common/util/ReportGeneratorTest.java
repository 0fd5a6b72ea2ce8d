/*
 * Drives ReportGenerator through an empty subclass. An XSL file turns a one-price dom4j document
 * into HTML, both as a string and as a file under target. The mail step then sends that body with
 * the file attached. The From address and config path come from the setup the test runs with, not
 * from any argument.
 */
package hp.comcat.dax.fwk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hp.comcat.dax.fwk.common.TestMail;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

import jakarta.mail.internet.MimeMessage;

public class ReportGeneratorTest {

	/**
	 * Subclassed with no members, so the test can create an instance.
	 */
	static class PriceReport extends ReportGenerator {
	}

	@Test
	public void buildsTheReportAndMailsIt() throws Exception {
		Document doc = DocumentHelper.parseText("<prices><price sku=\"AB-1\">0.25</price></prices>");
		File xsl = new File("src/test/resources/prices-report.xsl");
		PriceReport report = new PriceReport();
		String body = report.createReportBodyPart(doc, xsl);
		assertTrue(body, body.contains("<td>AB-1</td><td>0.25</td>"));
		File file = new File("target/price-report.html");
		// createReportFile reports success as true, and its output is read back as UTF-8 to check
		// the same row.
		assertTrue(report.createReportFile(doc, xsl, file.getPath()));
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("<td>AB-1</td>"));
		assertEquals("./conf", report.getConfigPath());

		GreenMail mail = TestMail.start();
		try {
			Vector files = new Vector();
			files.add(file.getPath());
			assertTrue(report.sendReportByMail(null, "buyer@localhost", "Prices", body, files, true));
			MimeMessage got = TestMail.received(mail, 1, "buyer@localhost")[0];
			assertEquals("Prices", got.getSubject());
			assertEquals("reports@sender.example", got.getFrom()[0].toString());
			String whole = GreenMailUtil.getWholeMessage(got);
			// The body goes as text/html, and the attachment is named by the file's base name, not
			// its full path.
			assertTrue(whole, whole.contains("text/html") && whole.contains("filename=price-report.html"));
		} finally {
			mail.stop();
		}
	}
}
