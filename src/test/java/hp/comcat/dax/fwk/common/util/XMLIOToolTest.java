/*
 * Writes a small price document with XMLGenerator, reads it back with XMLIOTool.input, transforms
 * it with the test XSL and writes the result. Escaping, attribute defaults and the declared
 * encoding are checked on the way. Every openTag is matched by a closeTag, and flush and
 * closeWriter run before the file is read.
 */
package hp.comcat.dax.fwk.common.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.StringWriter;

import org.dom4j.Document;
import org.junit.Test;

public class XMLIOToolTest {

	@Test
	public void generatesReadsTransformsAndWritesXml() throws Exception {
		File xml = new File("target/prices.xml");
		XMLGenerator gen = new XMLGenerator(xml.getPath());
		gen.openTag("prices");
		gen.openTag("price");
		gen.addAttribute("sku", "AB-1 & co", null);
		// The third argument acts as a default: the value USD equals it, so the attribute is left
		// out and valueOf returns "" below; with null, as for sku, it is written.
		gen.addAttribute("currency", "USD", "USD");
		gen.addText("0.25");
		gen.closeTag();
		gen.openTag("price");
		gen.addAttribute("sku", "AB-2", null);
		gen.addText("1.50");
		gen.closeTag();
		gen.closeTag();
		gen.flush();
		gen.closeWriter();

		Document doc = XMLIOTool.input(xml);
		assertEquals("AB-1 & co", doc.valueOf("/prices/price[1]/@sku"));
		assertEquals("", doc.valueOf("/prices/price[1]/@currency"));
		// Written in ISO-8859-1 with a matching declaration, so input must honour the declared
		// encoding to return the accented letter.
		File latin = new File("target/latin.xml");
		java.nio.file.Files.write(latin.toPath(),
				"<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><price sku=\"caf\u00e9\"/>".getBytes("ISO-8859-1"));
		assertEquals("caf\u00e9", XMLIOTool.input(latin).valueOf("/price/@sku"));

		Document table = XMLIOTool.transform(doc, new File("src/test/resources/prices-report.xsl"));
		assertEquals("1.50", table.valueOf("/table/tr[2]/td[2]"));
		StringWriter out = new StringWriter();
		XMLIOTool.output(table, out, true);
		// The ampersand is escaped again on output; the XML declaration is stripped before
		// comparing.
		assertEquals("<table><tr><td>AB-1 &amp; co</td><td>0.25</td></tr><tr><td>AB-2</td><td>1.50</td></tr></table>",
				out.toString().replaceAll("<\\?xml[^>]*>", "").trim());
	}
}
