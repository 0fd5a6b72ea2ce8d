/*
 * Builds one message from a BeanRuleMapping and sends it to each comma-separated recipient,
 * reusing a single MessageSender. The sender address comes from the EMAILFROM property, with a
 * fixed default if that lookup fails. A failed send is logged and does not stop delivery to later
 * recipients.
 */
package hp.comcat.dax.fwk.common.notification;

import hp.comcat.dax.fwk.common.util.BeanRuleMapping;
import hp.comcat.dax.fwk.common.util.LogHandler;
import hp.comcat.dax.fwk.common.util.MessageSender;
import hp.comcat.dax.fwk.common.util.PropertyReader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

/**
 * Description: This is the implementation class of all Email Actions.
 */

public class EmailAction
{
	/**
	 * Send Email Notifications to every comma separated recipient.
	 * @param beanRuleMapping BeanRuleMapping instance
	 */	
	public static void processEmail(BeanRuleMapping beanRuleMapping)
	{
		String email = beanRuleMapping.getEmailId() ;
	
		ArrayList attList = new ArrayList ();
		
		// The error file name is the single attachment added to the message.
		attList.add(beanRuleMapping.getErrorFileName());
		MessageSender ms = new MessageSender();
		String from = null;
		try
		{
			from = PropertyReader.getProperty("EMAILFROM");
			// The default is used both when the property is absent and when reading it throws.
			if(from == null)
				from = "alerts@mailer.example";
		}
		catch (Exception e)
		{
			from = "alerts@mailer.example";
		}
		ms.setMessageFrom(from);
		ms.setTextMessage(beanRuleMapping.getMessage());
		ms.setMessageSubject(beanRuleMapping.getSubject());
		
		for(int i = 0; i < attList.size(); i++)
		{
			ms.addAttachment((String) attList.get(i));
		}
		
		// Tokens are not trimmed, so spaces around addresses are kept; an empty string yields no
		// tokens and no mail.
		StringTokenizer to = new StringTokenizer(email,",");
	
		while(to.hasMoreTokens())
		{
			// Only the recipient changes between sends; text, subject and attachment stay as set
			// above.
			ms.setMessageTo(to.nextToken());
			try
			{
				ms.send();
			}
			catch(Exception ee)
			{
				try
				{
				LogHandler.getLogger(null).log("" +Calendar.getInstance().getTime().toString() + ">*Exception in sending mail-----------");
				LogHandler.getLogger(null).log(ee);
				}
				catch(Exception e1)
				{
					e1.printStackTrace();
				}
			}
		}
	}
}
