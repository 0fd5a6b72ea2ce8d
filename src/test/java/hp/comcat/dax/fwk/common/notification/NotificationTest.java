/*
 * Drives the notification module end to end against the notification database and a GreenMail
 * server started for each test. It covers configured errors and infos sent through
 * ErrorNotificationUtil, an ad-hoc request through NotificationAgent, a configuration whose
 * elements carry extra attributes, and suppression of repeats within an interval. Every check
 * selects received mail by recipient, so the routing under test comes from the configuration and
 * tables behind TestDb.daxMgr.
 */
package hp.comcat.dax.fwk.common.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hp.comcat.dax.fwk.common.TestDb;
import hp.comcat.dax.fwk.common.TestFeConfig;
import hp.comcat.dax.fwk.common.TestMail;
import hp.comcat.dax.fwk.common.notification.client.NotificationAgent;
import hp.comcat.dax.fwk.common.notification.configuration.ConfigNotificationData;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

import jakarta.mail.internet.MimeMessage;

public class NotificationTest {
	private GreenMail mail;

	@Before
	public void setUp() throws Exception {
		// The manager is built before mail starts, so error codes and notification tables exist
		// when a test sends.
		TestDb.daxMgr("notification");
		mail = TestMail.start();
	}

	@After
	public void tearDown() {
		mail.stop();
	}

	@Test
	public void errorWithAKnownCodeIsMailedWithIt() throws Exception {
		ErrorNotificationUtil.handleError("hp.comcat.db.Loader", "DB0001", "load", "connection refused");
		MimeMessage[] got = TestMail.received(mail, 1, "operations@localhost");
		assertEquals(1, got.length);
		// The subject joins a prefix, the code's description and main.sub code, here
		// J000001.DB0001.
		assertEquals("[comcat error]Database access failed ErrCode:(J000001.DB0001)", got[0].getSubject());
		String body = GreenMailUtil.getBody(got[0]);
		assertTrue(body, body.contains("Message: connection refused"));
		assertTrue(body, body.contains("Action: Check the database connection"));
		assertEquals("comcat@localhost", got[0].getFrom()[0].toString());
	}

	@Test
	public void errorWithAnUnknownCodeFallsBackToTheMainCode() throws Exception {
		// XX9999 is not a known subcode, so the mail falls back to main code J000000 and the body
		// says the code was not found.
		ErrorNotificationUtil.handleError("hp.comcat.db.Loader", "XX9999", "load", "odd failure");
		MimeMessage[] got = TestMail.received(mail, 1, "operations@localhost");
		assertTrue(got[0].getSubject(), got[0].getSubject().contains("J000000"));
		assertTrue(GreenMailUtil.getBody(got[0]).contains("Couldn't find the error code. SubCode:XX9999"));
	}

	@Test
	public void infoNotificationCarriesItsAttachment() throws Exception {
		File report = new File("target/load-report.txt");
		Files.write(report.toPath(), "42 rows".getBytes("UTF-8"));
		// The last argument is a file path; it must arrive as an attachment named after the file
		// and carrying its content.
		ErrorNotificationUtil.handleNotification("LOAD_DONE", "Load done", "load 42 done", report.getPath());
		MimeMessage[] got = TestMail.received(mail, 1, "business@localhost");
		assertEquals("[comcat info]Load done", got[0].getSubject());
		String whole = GreenMailUtil.getWholeMessage(got[0]);
		assertTrue(whole, whole.contains("filename=load-report.txt"));
		assertTrue(whole, whole.contains("42 rows"));
	}

	@Test
	public void nonConfiguredNotificationGoesToItsAddresses() throws Exception {
		NonConfiguredNotificationRequestImpl req =
				(NonConfiguredNotificationRequestImpl) NotificationAgent.newNonConfiguredNotificationRequest();
		req.setNotificationType(NotificationType.INFO);
		req.setNotificationCode("ADHOC");
		req.setFrom("batch@localhost");
		req.setSubject("prices loaded");
		req.setMessage("all prices loaded");
		// Addresses carry a scheme, and the second call adds a recipient rather than replacing the
		// first.
		req.setNotificationAddress("mailto:lead@localhost");
		req.setNotificationAddress("mailsms:5551234@localhost");
		NotificationAgent.notify(req);
		MimeMessage lead = TestMail.received(mail, 2, "lead@localhost")[0];
		assertEquals("prices loaded", lead.getSubject());
		assertTrue(GreenMailUtil.getBody(lead).contains("Message: all prices loaded"));
		// The mailsms recipient gets a short body: the subject appears, but not the Message: label
		// used in the mailto body.
		MimeMessage sms = TestMail.received(mail, 2, "5551234@localhost")[0];
		String smsBody = GreenMailUtil.getBody(sms);
		assertTrue(smsBody, smsBody.contains("prices loaded") && !smsBody.contains("Message:"));
	}

	@Test
	public void elementsWithMoreAttributesKeepTheirIds() throws Exception {
		File conf = new File("target/notification-config.xml");
		// The regex appends owner="ops" after every id or type attribute that opens an element, so
		// lookups must not depend on those being the only attributes.
		Files.write(conf.toPath(), TestFeConfig.read("conf/notification-config.xml")
				.replaceAll("(<\\w+ (id|type)=\"[^\"]*\")", "$1 owner=\"ops\"").getBytes("UTF-8"));
		ConfigNotificationData data = ConfigNotificationData.getInstance(conf.getPath());
		InfoNotification info = NotificationAgent.newInfoConfiguredNotificationRequest("LOAD_DONE", "load done");
		// LOAD_DONE still resolves to business@localhost, and the default sender stays
		// comcat@localhost.
		assertEquals(Arrays.asList("business@localhost"), data.getNotificationAddressList(info));
		assertEquals("comcat@localhost", data.getConfigDefaultMailFrom(info));
		// The error request yields the default recipient list with the mailto scheme kept.
		ErrorNotification error = NotificationAgent.newErrorConfiguredNotificationRequest("J000009", "s", "Severe", "m");
		assertEquals(Arrays.asList("mailto:operations@localhost"), data.getConfigDefaultRecipients(error));
	}

	@Test
	public void intervalSuppressesARepeatAndSeverityFilters() throws Exception {
		// DL0001 is raised twice in a row and support receives only the first, so the repeat falls
		// inside the interval. FL0001 reaches operations but not support, which shows the severity
		// filter.
		ErrorNotificationUtil.handleError("hp.comcat.dataload.Loader", "DL0001", "load", "first");
		ErrorNotificationUtil.handleError("hp.comcat.dataload.Loader", "DL0001", "load", "again");
		ErrorNotificationUtil.handleError("hp.comcat.files", "FL0001", "read", "missing file");
		MimeMessage[] all = TestMail.received(mail, 3, "support@localhost");
		assertEquals(1, all.length);
		assertTrue(GreenMailUtil.getBody(all[0]).contains("Message: first"));
		MimeMessage[] operations = TestMail.received(mail, 3, "operations@localhost");
		assertEquals(2, operations.length);
		// Each notification delivered to operations is also recorded in NOTIFICATION_RECIPIENT,
		// two rows for its two messages.
		assertEquals("2", TestDb.queryString("notification",
				"SELECT COUNT(*) FROM NOTIFICATION_RECIPIENT WHERE ADDRESS = 'mailto:operations@localhost'"));
	}
}
