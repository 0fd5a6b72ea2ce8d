/*
 * Runs Validator("PRICES") end to end against copies of the shipped validator.properties and
 * prices rule mapping, with their validator/ paths rewritten to target/validator-test. Valid rows
 * stay in the input file. Each rejected row goes to prices.err as a numbered message line followed
 * by the row itself. One validated copy of the input is kept, the log notes the rejection and the
 * err file is mailed. setUp sets both system properties before the validator reads them.
 */
package hp.comcat.dax.fwk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hp.comcat.dax.fwk.common.TestMail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

import jakarta.mail.internet.MimeMessage;

/** The shipped validator.properties and rule mapping, pointed at files of the test's own. */
public class ValidatorTest {
	static final File DIR = new File("target/validator-test");

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@BeforeClass
	public static void setUp() throws Exception {
		// Cleared each run, so a validated copy left by an earlier run cannot break the count of
		// one below.
		FileUtil.delete(DIR);
		DIR.mkdirs();
		Path props = new File(DIR, "validator.properties").toPath();
		Files.write(props, read(new File("conf/validator.properties")).replace("validator/", DIR.getPath() + "/")
				.getBytes("UTF-8"));
		Path mapping = new File(DIR, "rule-mapping.xml").toPath();
		Files.write(mapping, read(new File("conf/prices-rule-mapping.xml")).replace("validator/", DIR.getPath() + "/")
				.getBytes("UTF-8"));
		System.setProperty("validator.properties", props.toString());
		System.setProperty("rulemappingpath", mapping.toString());
	}

	@Test
	public void validatesAFileAndMailsTheRejectedRows() throws Exception {
		File input = new File(DIR, "prices.txt");
		// Row 1 is valid and row 2 lacks a SKU. Row 3 fails five checks, and row 4 has 3 fields.
		// Row 5 is kept despite an empty quantity.
		Files.write(input.toPath(), Arrays.asList("AB-100|US|M6 bolt|0.25|100|2024-01-31|USD",
				"|US|nameless|1.00|1|2024-02-01|USD", "AB-102|XX|far away|99999|1.5|2024-13-01|EUR",
				"AB-103|US|too few fields", "AB-104|DE|M6 nut|0.05||2024-03-15|USD"));
		GreenMail mail = TestMail.start();
		try {
			new Validator("PRICES").processValidation();
			assertEquals(Arrays.asList("AB-100|US|M6 bolt|0.25|100|2024-01-31|USD",
					"AB-104|DE|M6 nut|0.05||2024-03-15|USD"), Files.readAllLines(input.toPath()));
			List errors = Files.readAllLines(new File(DIR, "prices.err").toPath());
			// Three rejected rows give two lines each: the message, then the row. So index 1 is
			// row 2's text and index 5 is row 4's text.
			assertEquals(6, errors.size());
			assertEquals("2>>SKU is required.", errors.get(0));
			assertEquals("3>>COUNTRY must be one of US,GB,DE,FR. PRICE must be between 0 and 10000. "
					+ "QUANTITY is not an integer. START_DATE is not a date of format yyyy-MM-dd. CURRENCY must be USD.",
					errors.get(2));
			// A row with the wrong field count gets only the count message, not per-field checks.
			assertEquals("4>>Row does not have 7 fields.", errors.get(4));
			assertEquals("AB-103|US|too few fields", errors.get(5));
			assertEquals(1, DIR.list((d, n) -> n.startsWith("prices.txt.validated.")).length);
			assertTrue(read(new File(DIR, "validator.log")).contains("All records not valid. Sent email"));

			MimeMessage got = TestMail.received(mail, 1, "pricing@localhost")[0];
			assertEquals("Price file: rejected rows", got.getSubject());
			String whole = GreenMailUtil.getWholeMessage(got);
			assertTrue(whole, whole.contains("filename=prices.err") && whole.contains("2>>SKU is required."));
		} finally {
			mail.stop();
		}
	}
}
