/*
 * Sends one notification request as an HTML e-mail to a single address. send validates the sender
 * and the address, then builds a MessageSender from the mail server in the current context's
 * configuration, the subject, the recipient, the attachment files that exist and the formatted
 * body, and hands it to doSend. getMessage, getAttachments, doAddressValidation and doSend are the
 * steps that MailSmsEndPointNotification overrides to change the format and the delivery.
 */
package hp.comcat.dax.fwk.common.notification.service;

import hp.comcat.dax.fwk.common.ctx.util.CTX;
import hp.comcat.dax.fwk.common.notification.NotificationRequest;
import hp.comcat.dax.fwk.common.notification.WorkRejectedException;
import hp.comcat.dax.fwk.common.util.CommonConfig;
import hp.comcat.dax.fwk.common.util.MessageSender;
import hp.comcat.dax.fwk.common.util.StrUtil;
import hp.comcat.dax.fwk.common.util.logging.LogManager;
import hp.comcat.dax.fwk.common.util.logging.LoggerInfo;

import java.io.File;
import java.util.List;
import java.util.Vector;

public class MailEndPointNotification extends EndPointNotification
{
	public static final String MAIL_PATTEN = "@";
	private String address = null;
	private NotificationRequest request = null;
	/**
	 * Replaced on each send call and kept afterwards. It stays null until send has run.
	 */
	MessageSender ms = null;
	
	private static LoggerInfo logInfo =  new LoggerInfo(MailEndPointNotification.class.getName());
	protected MailEndPointNotification(String addressUrl, NotificationRequest request)
	{
		this.address = addressUrl;
		this.request = request;
	}
	
	protected String getNotificationAddress()
	{
		return address;
	}
	protected NotificationRequest getNotificationRequest()
	{
		return request;
	}
	
	public void send() throws Exception 
	{
		String mailFrom = request.getFrom();
		// Validation runs before any MessageSender is built, so a missing sender or a bad address
		// throws WorkRejectedException without contacting the mail server.
		doValidation(mailFrom, address);
	    
		ms = new MessageSender();
		ms.setMailServer(getMailServer());
		ms.setMessageFrom(mailFrom);
		ms.setMessageSubject(request.getSubject());
		ms.setMessageTo(address);
		// A null vector means there are no usable attachments, and the addAttachments step is
		// skipped.
		Vector attachmentV = getAttachments(request);
		if (attachmentV !=null)
			ms.addAttachments(attachmentV);
		ms.setTextMessage(getMessage(request));
		doSend(ms);
	}
	
	protected void doSend(MessageSender messageSender) throws Exception
	{
		messageSender.sendHTMLemail();
	}
	
	protected String getMessage(NotificationRequest nRequest)
	{
		return getFormatMessage(nRequest);
	}
	
	protected void doValidation(String mailFrom, String address ) throws WorkRejectedException
	{
		// Only a null or empty sender is rejected, so a single character passes. The address check
		// runs only after the sender passes.
		if (mailFrom != null && mailFrom.length() >=1)
		{
			//not empty 
			doAddressValidation(address);
		}
		else
		{
			throw new WorkRejectedException("Mail From is empty, Please check the notification-config.xml file.");
		}
		
	}
	
	protected void doAddressValidation(String address) throws WorkRejectedException
	{
		// The only check is that "@" appears somewhere in the address, so "a@" passes and "abc"
		// fails.
		if (address != null && address.indexOf(MAIL_PATTEN)!=-1)
		{
			//not empty 
		}
		else
		{
			throw new WorkRejectedException("Invalid mail address="+address + ",Please check the notification-config.xml file.");
		}
	}
	
	/**
	 * This overload reads the given MessageSender, while the no-argument sendInfoForDebug below
	 * reads the request. Values are appended after their labels with no separator between the
	 * fields.
	 */
	public String sendInfoForDebug(MessageSender ms) 
	{
		StringBuffer sb = new StringBuffer();
		if (ms != null)
		{
			sb.append("SUBJECT:").append(ms.getMessageSubject());
			sb.append("TEXT MESSAGE:").append(ms.getTextMessage());
			sb.append("MESSAGE TO:").append(ms.getMessageTo());
			sb.append("MAIL SERVER:").append(ms.getMailServer());
		}
		return sb.toString();
	}
	
	/*
	 * get the mail server from the common configuration of the current context.
	 */
	protected String getMailServer()
	{
		CTX ctx = CTX.getCTX();
		CommonConfig config = ctx.getConfig();
		String mailServer = config.getEmailServer();
		
		LogManager.debug(logInfo,"getMailServer","notification config file-" +mailServer);
		
		return mailServer;
	}
	
	protected String getFormatMessage(NotificationRequest request)
	{
		MailFormatter mf = MailFormatter.getMailFormatter(request);
		return mf.getMessage();
	}
	
	protected boolean isAttachmentValid(String attachment)
	{
		File f = new File(attachment);
		// isFile is false for directories and missing paths, so those are left out of the
		// attachments.
		return f.isFile();
	}
	
	protected Vector getAttachments(NotificationRequest request)
	{
		Vector v = null;
		String fileName = null;
		List attachments = request.getAttachmentList();
		// When StrUtil.isListEmpty reports the list as empty, null is returned rather than an
		// empty vector.
		if (!StrUtil.isListEmpty(attachments))
		{
			v = new Vector(attachments.size());
		} else
			return v;
					
		for (int ii=0; ii<attachments.size(); ii++)
		{
			fileName = (String)attachments.get(ii);
			// Invalid files are logged and skipped, so the vector can end up empty. For example,
			// two names where one file is missing give a one-element vector.
			if (isAttachmentValid(fileName))
			{
				v.add(fileName);
				LogManager.debug(logInfo,"getAttachments","*** an attachment is added to vector:" +fileName);
			}
			else
				LogManager.error(logInfo,"getAttachments","The attachment file is invalid:" +fileName);
		}
		return v;
	}
	
	public String sendInfoForDebug() 
	{
		StringBuffer sb = new StringBuffer();
		sb.append("address=").append(address);
		if (this.request != null)
		{
			sb.append("mailFrom=").append(this.request.getFrom());
			sb.append("subject=").append(this.request.getSubject());
			// This is the request's own server value, not the configured server that send actually
			// uses.
			sb.append("mailServer=").append(this.request.getServer());
			sb.append("errorCode=").append(this.request.getNotificationCode());
			sb.append(".").append(this.request.getNotificationSubCode());
			sb.append("notificationType=").append(this.request.getNotificationType());
		}
	
		return sb.toString();
	}
	
}
