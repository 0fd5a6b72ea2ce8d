/*
 * Sends one incident through NotifyHPSC to the GreenMail server from TestMail. It then checks that
 * servicedesk@localhost receives it with the given subject and an XML body holding the caller, the
 * description and a fixed configuration item and workgroup. The finally block stops the server, so
 * a failed assertion does not leave it running.
 */
package hp.comcat.dax.fwk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hp.comcat.dax.fwk.common.TestMail;

import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

import jakarta.mail.internet.MimeMessage;

public class NotifyHPSCTest {

	@Test
	public void mailsTheIncidentToTheServiceDesk() throws Exception {
		GreenMail mail = TestMail.start();
		try {
			// Arguments are description, subject and caller address, as the assertions below map
			// them.
			new NotifyHPSC().sendHPSCEmailAlert("price load stopped", "Incident: price load", "batch@localhost");
			MimeMessage got = TestMail.received(mail, 1, "servicedesk@localhost")[0];
			assertEquals("Incident: price load", got.getSubject());
			String body = GreenMailUtil.getBody(got);
			assertTrue(body, body.contains("<CallerEmail>batch@localhost</CallerEmail>")
					&& body.contains("<ConfigurationItem>COMCAT-BACKEND</ConfigurationItem>")
					&& body.contains("<Description>price load stopped</Description>")
					&& body.contains("<AssignedToWorkgroup>COMCAT-SUPPORT</AssignedToWorkgroup>"));
		} finally {
			mail.stop();
		}
	}
}
