package hp.comcat.dax.fwk.common;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

/** An SMTP server on port 25 of the loopback address, where conf/ sends mail. */
public class TestMail {

	public static GreenMail start() {
		GreenMail mail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		mail.start();
		return mail;
	}

	/** @return the messages received for this address once count of them have arrived in all */
	public static MimeMessage[] received(GreenMail mail, int count, String address) throws Exception {
		// Waits up to 10 seconds for count messages to any recipient. The wait's result is
		// ignored, so fewer messages may come back.
		mail.waitForIncomingEmail(10000, count);
		java.util.List found = new java.util.ArrayList();
		for (MimeMessage m : mail.getReceivedMessages()) {
			if (GreenMailUtil.getAddressList(m.getAllRecipients()).contains(address)) {
				found.add(m);
			}
		}
		return (MimeMessage[]) found.toArray(new MimeMessage[0]);
	}
}
