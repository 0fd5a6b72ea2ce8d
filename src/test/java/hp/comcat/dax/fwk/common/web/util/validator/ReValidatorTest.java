/*
 * Checks ReValidator against ContactForm. actionErrors adds one message per failing field to a
 * CommonMsgs, keyed by property and carrying a display title. jsValidate writes client-side checks
 * for the same fields. setUp loads the test configuration and FeCTX before either runs.
 */
package hp.comcat.dax.fwk.common.web.util.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hp.comcat.dax.fwk.common.TestFeConfig;
import hp.comcat.dax.fwk.common.beans.CommonMsgs;
import hp.comcat.dax.fwk.common.ctx.util.FeCTX;

import org.junit.BeforeClass;
import org.junit.Test;

public class ReValidatorTest {

	@BeforeClass
	public static void setUp() throws Exception {
		TestFeConfig.use();
		FeCTX.getFeCTX();
	}

	@Test
	public void actionErrorsReportsMissingAndMalformedFields() throws Exception {
		ContactForm form = new ContactForm();
		form.setSku("ab-1");
		form.setQuantity("12");
		// Email is null and "ab-1" fails the AB-123 pattern, while quantity 12 passes, giving two
		// messages.
		CommonMsgs msgs = ReValidator.actionErrors(form, new CommonMsgs());
		assertEquals(2, msgs.getSize());
		assertEquals("Required field", msgs.getMsg("email").getMsg());
		assertEquals("E-mail", msgs.getMsg("email").getTitle());
		assertEquals("is not a product number (AB-123)", msgs.getMsg("sku").getMsg());
		assertNull(msgs.getMsg("quantity"));

		form.setEmail("jane@example.com");
		form.setSku("AB-123");
		CommonMsgs more = ReValidator.actionErrors(form, new CommonMsgs());
		assertEquals(0, more.getSize());
		more.add("itemCount", "is over the limit");
		// toString joins the title and the message with ": ".
		assertEquals("Item Count: is over the limit", more.getMsg("itemCount").toString());
	}

	@Test
	public void jsValidateWritesTheFormsChecks() throws Exception {
		String js = ReValidator.jsValidate(null, new ContactForm());
		assertTrue(js, js.contains("if ( property == \"email\" )"));
		assertTrue(js, js.contains("E-mail: required field"));
		// The SKU pattern needs two capitals, a dash and 3 to 6 digits, so "ab-1" fails it on both
		// counts.
		assertTrue(js, js.contains("/^[A-Z]{2}-[0-9]{3,6}$/"));
	}
}
