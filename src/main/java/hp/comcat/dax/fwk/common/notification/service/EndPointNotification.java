/*
 * Turns a notification address string into a sender object: the text before the first colon picks
 * the delivery method and the rest is the address, while a string with no colon is treated as
 * plain mail. getInstance goes through constructInstance and newInstance, which builds either a
 * MailEndPointNotification or a MailSmsEndPointNotification, and the caller then calls send on the
 * result.
 */
package hp.comcat.dax.fwk.common.notification.service;

import hp.comcat.dax.fwk.common.notification.NotificationRequest;
import hp.comcat.dax.fwk.common.notification.WorkRejectedException;
import hp.comcat.dax.fwk.common.util.logging.LoggerInfo;

public abstract class EndPointNotification 
{
	public final static String MAIL_TO ="mailto";
	public final static String MAIL_SMS ="mailsms";
	private static LoggerInfo logInfo =  new LoggerInfo(EndPointNotification.class.getName());
	
	public abstract void send() throws Exception ;
	public static EndPointNotification getInstance(String addressUrl, NotificationRequest request) throws WorkRejectedException
	{
		EndPointNotification epn = null;
		epn = constructInstance(addressUrl, request);
		
		return epn;
	}
	
	private static EndPointNotification constructInstance(String addrUrl, NotificationRequest request) throws WorkRejectedException
	{
		EndPointNotification epn = null;
		int methodIdx = getNotificationMethodIdx(addrUrl);
		// indexOf gives -1 when there is no colon and 0 when the colon comes first. Both fall to
		// the mailto default with the whole string as the address, so ":a@b" keeps its colon.
		if (methodIdx > 0)
		{
			String method = addrUrl.substring(0, methodIdx);
			String addr =   addrUrl.substring(methodIdx+1);
			epn = newInstance(method, addr, request);
		}
		else
		{
			//by default call mailto 
			epn = newInstance(MAIL_TO, addrUrl, request);
		}
		return epn;
	}
	private static EndPointNotification newInstance(String method, String addr, NotificationRequest request) throws WorkRejectedException
	{
		EndPointNotification epn = null;
		// A null address gives a null result rather than an exception. A null addrUrl reaches here
		// because getNotificationMethodIdx returns 0 for it.
		if (method != null && addr != null)
		{
			if (MAIL_TO.equalsIgnoreCase(method))
				epn = new MailEndPointNotification(addr, request);
			else if (MAIL_SMS.equalsIgnoreCase(method))
				epn = new MailSmsEndPointNotification(addr, request);
			else
				throw new WorkRejectedException("Not support notification method-"+method + ", addr="+addr);
		}
		return epn;
	}
	
	private static int getNotificationMethodIdx(String addrUrl)
	{
		int methodIdx=0;
		if (addrUrl != null && addrUrl.length() > 0)
		{
			methodIdx = addrUrl.indexOf(":");
		}
		return methodIdx;
	}
	
	public String sendInfoForDebug()
	{
		return "debug information empty. Subclass should overwrite this method to provide the right info.";
	}
}
