/*
 * Sends a notification to a mail-to-SMS address as a short message. The body is only the request
 * subject, no attachments are sent, delivery goes through MessageSender.send instead of the HTML
 * call, and the part of the address before "@" must be all digits.
 */
package hp.comcat.dax.fwk.common.notification.service;

import hp.comcat.dax.fwk.common.notification.NotificationRequest;
import hp.comcat.dax.fwk.common.notification.WorkRejectedException;
import hp.comcat.dax.fwk.common.util.MessageSender;

import java.util.Vector;

public class MailSmsEndPointNotification extends MailEndPointNotification
{
	protected MailSmsEndPointNotification(String addressUrl, NotificationRequest request)
	{
		super(addressUrl, request);
	}
	
	protected void doSend(MessageSender messageSender) throws Exception
	{
		messageSender.send();
		
	}
	
	protected String getMessage(NotificationRequest nRequest)
	{
		return nRequest.getSubject();
	}
	
	protected Vector getAttachments(NotificationRequest request)
	{
		return null;
	}
	
	protected void doAddressValidation(String address) throws WorkRejectedException
	{
		boolean invalidAddr = false;
		// "12345@gw" passes, and "12a45@gw" fails at 'a'. "@gw" yields an empty number that passes
		// because the loop never runs. The number is cut at the first "@".
		if (address != null && address.indexOf(MAIL_PATTEN)!=-1)
		{
			//not empty 
			//verify the phone number
			String number = address.substring(0, address.indexOf(MAIL_PATTEN));
			char[] chars = number.toCharArray();
			for (int i = 0; i < chars.length; i++) 
			{
				if (!Character.isDigit(chars[i])) 
				{
					invalidAddr = true;
					break;
				}
			}
		}
		else
		{
			invalidAddr = true;
		}
		
		if (invalidAddr)
			throw new WorkRejectedException("Invalid mail sms address="+address + ",Please check the notification-config.xml file.");
	
	}
}
