/*
 * Sends mail through MessageSender and ExceptionUtil to a GreenMail server started and stopped
 * around each test, then checks the recipients, Cc headers, subjects, bodies and attachments of
 * what arrives.
 */
package hp.comcat.dax.fwk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import hp.comcat.dax.fwk.common.TestMail;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

import jakarta.mail.internet.MimeMessage;

public class MessageSenderTest {
	private GreenMail mail;

	@Before
	public void setUp() {
		mail = TestMail.start();
	}

	@After
	public void tearDown() {
		mail.stop();
	}

	@Test
	public void sendsToAndCcWithAnAttachment() throws Exception {
		File file = new File("target/prices.csv");
		Files.write(file.toPath(), "sku,price".getBytes("UTF-8"));
		MessageSender ms = new MessageSender();
		ms.setMessageFrom("batch@localhost");
		ms.setMessageTo("to@localhost");
		ms.setMessageCC("cc@localhost");
		ms.setMessageSubject("prices");
		ms.setTextMessage("see attached");
		ms.addAttachment(file.getPath());
		ms.send();
		MimeMessage got = TestMail.received(mail, 2, "to@localhost")[0];
		// The one message with a To and a Cc address is delivered once per recipient, so the
		// server holds two copies.
		assertEquals(2, mail.getReceivedMessages().length);
		assertEquals("cc@localhost", got.getHeader("Cc", null));
		assertEquals("prices", got.getSubject());
		String whole = GreenMailUtil.getWholeMessage(got);
		assertTrue(whole, whole.contains("filename=prices.csv") && whole.contains("sku,price"));
	}

	@Test
	public void eachSendGoesToItsOwnMailServer() throws Exception {
		MessageSender ms = new MessageSender();
		ms.setMessageFrom("batch@localhost");
		ms.setMessageTo("to@localhost");
		ms.setMessageSubject("server");
		ms.setTextMessage("body");
		// The server is taken from the setting at each send: a failure at an unresolvable host is
		// followed by delivery once it is set to localhost.
		ms.setMailServer("mail.invalid");
		try {
			ms.send();
			fail("no such mail server");
		} catch (Exception expected) {
		}
		ms.setMailServer("localhost");
		ms.send();
		assertEquals(1, TestMail.received(mail, 1, "to@localhost").length);
	}

	@Test
	public void exceptionUtilMailsInTheBackground() throws Exception {
		// These ExceptionUtil settings are set through static calls, so they stay in place for the
		// later sendMail calls.
		ExceptionUtil.setSmtpHost("localhost");
		ExceptionUtil.setMailIdTo("dev@localhost");
		ExceptionUtil.setSubject("[batch]");
		ExceptionUtil.setMailIdCc(null);
		ExceptionUtil.sendMail("feed failed", "no cc", new IllegalStateException("truncated"));
		// With Cc set to null the delivered mail has no Cc header.
		assertEquals(null, TestMail.received(mail, 1, "dev@localhost")[0].getHeader("Cc", null));
		ExceptionUtil.setMailIdCc("lead@localhost");
		ExceptionUtil.sendMail("load failed", "while loading prices", new IllegalStateException("boom"));
		// Index 1 is the second mail. Its subject is the configured prefix, a space and the given
		// subject, and its body holds the text and the exception's class and message.
		MimeMessage got = TestMail.received(mail, 2, "dev@localhost")[1];
		assertEquals("lead@localhost", got.getHeader("Cc", null));
		assertEquals("[batch] load failed", got.getSubject());
		String body = GreenMailUtil.getBody(got);
		assertTrue(body, body.contains("while loading prices") && body.contains("IllegalStateException: boom"));
	}
}
