/*
 * Builds and sends an email over SMTP through JavaMail from settings kept in a key-value table, a
 * body text and a list of attachment paths. Callers fill the table through the setters or pass
 * their own table to the constructor, then call send or sendHTMLemail. Each send reads the server,
 * sender, recipients and subject back through the getters, so an empty server or sender falls back
 * to a default. The default server comes from the configuration reached through CTX, and the
 * default sender is built from the local host name; both are cached in static fields shared by
 * every instance.
 */
package hp.comcat.dax.fwk.common.util;

import hp.comcat.dax.fwk.common.ctx.util.CTX;

import java.net.InetAddress;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MessageSender {
	
	/**
	 * A table passed to the constructor must use these same key strings for the getters to find
	 * its values.
	 */
	public static final String PARAM_EMAIL_SUBJECT		= "subject";
	public static final String PARAM_EMAIL_FROM			= "from";
	public static final String PARAM_EMAIL_CC			= "cc";
	public static final String PARAM_EMAIL_TO			= "to";
	public static final String PARAM_EMAIL_SERVER		= "emailserver";
	public static final String PARAM_CONTENT_TYPE		= "content_type";
	
	/**
	 * Holds every message setting under the PARAM_ keys; the one-argument constructor swaps in the
	 * caller's table, so later setters write into that caller's table.
	 */
	private Hashtable 	_emailParam	= new Hashtable();
	private String		_textMsg	= "";
	/**
	 * Trimmed, non-blank file paths, attached in the order they were added.
	 */
	private Vector		_attaches	= new Vector();
	
	/**
	 * Filled lazily on first use and then reused by all instances for as long as they stay
	 * non-empty.
	 */
	private static String defMailServer		= null;
	private static String defMailFrom		= null;
	
	/**
	 * Configuration key "comcat-config/emailserver" used to look up the default server.
	 */
	private static final String emailServerPath = "comcat-config/" + PARAM_EMAIL_SERVER;
	
	public MessageSender() {

	}
	
	public MessageSender( Hashtable emailInfo ) {
		// The table is stored without copying; a null table makes every later getter and setter
		// throw NullPointerException.
		_emailParam = emailInfo;
	}
	
	public String getDefaultMailServer() {
		// The configuration is read only while the cache is empty, so a value changed later is not
		// seen after the first non-empty read.
		if (  StrUtil.isEmpty(defMailServer)) {
			CTX ctx = CTX.getCTX();
			defMailServer = ctx.getConfig().getString(emailServerPath);
		}
		return defMailServer;
	}
	
	public String getDefaultMessageFrom() {
		// Builds "ecomcat", then "_" and the host name when it is non-empty, then a fixed domain;
		// host "web1" gives "ecomcat_web1@" plus that domain.
		if (StrUtil.isEmpty(defMailFrom)) {
			String hostname = getHostName();
			defMailFrom = "ecomcat";
			if ( !StrUtil.isEmpty(hostname)) {
				defMailFrom += "_" + hostname;
			}
			defMailFrom += "@corp.example";
		}
		return  defMailFrom;
	}

	private String getHostName() {
		// Starts as a single space so a failed lookup still returns non-null; any exception from
		// the lookup is swallowed.
		String hName = " ";
		try {
			InetAddress inetAddr = InetAddress.getLocalHost();
			hName = inetAddr.getHostName();
		} catch ( Exception e) {
			
		}
		return hName;
	}
	
	/**
	 * Add a file name into the attach list.
	 * 
	 * @param	filename is the absolute path to a file name.
	 */
	public void addAttachment(String filename) {
		// Null and blank names are skipped and the rest trimmed; existence is not checked here, so
		// a missing file fails only when the message is sent.
		if ( filename != null  && filename.trim().length() >  0) {
			_attaches.addElement(filename.trim());
		}
	}
	
	/**
	 * Add a list of file names into the attach list.
	 * 
	 * @param 	fileVector is a Vector contains file name(absolute path of file).
	 */
	public void addAttachments(Vector fileVector) {
		String filename = null;
		// The Vector must be non-null and hold only Strings, otherwise NullPointerException or
		// ClassCastException is thrown.
		int size = fileVector.size();
		for ( int i = 0; i <  size; i++ ) {
			filename = (String) fileVector.elementAt(i);
			if ( filename != null  && filename.trim().length() >  0) {
				_attaches.addElement(filename.trim());
			}
		}
	}
	
	public String getMessageSubject() {
		return (String) _emailParam.get(PARAM_EMAIL_SUBJECT);
	}
	
	public void setMessageSubject(String subject) {
		_emailParam.put(PARAM_EMAIL_SUBJECT, subject);
	}

	public String getMessageFrom() {
		String from = (String) _emailParam.get(PARAM_EMAIL_FROM);
		if ( StrUtil.isEmpty(from)) {
			from = getDefaultMessageFrom();
		}
		return from;
	}
	
	public void setMessageFrom(String from) {
		_emailParam.put(PARAM_EMAIL_FROM, from);
	}
	
	public String getMessageTo() {
		return (String) _emailParam.get(PARAM_EMAIL_TO);
	}
	
	public void setMessageTo(String to) {
		_emailParam.put(PARAM_EMAIL_TO, to);
	}
	
	public String getMessageCC() {
		return (String) _emailParam.get(PARAM_EMAIL_CC);
	}
	
	public void setMessageCC(String cc) {
		_emailParam.put(PARAM_EMAIL_CC, cc);
	}
	
	public String getMailServer() {
		// The configured default can still be null, in which case send leaves the SMTP host
		// property unset.
		String mailServer = (String) _emailParam.get(PARAM_EMAIL_SERVER);
		if ( StrUtil.isEmpty(mailServer)) {
			mailServer = getDefaultMailServer();
		}
		return mailServer;
	}
	
	public void setMailServer(String server) {
		// The argument must be non-null because it is trimmed before it is stored.
		_emailParam.put(PARAM_EMAIL_SERVER, server.trim());
	}
	
	public String getContentType() {
		return (String) _emailParam.get(PARAM_CONTENT_TYPE);
	}
	
	public void setContentType(String contentType) {
		_emailParam.put(PARAM_CONTENT_TYPE, contentType);
	}
	
	public String getTextMessage() {
		return _textMsg;
	}
	
	public void setTextMessage(String textMsg) {
		_textMsg = textMsg;
	}
	
	/**
	 * Builds a multipart message whose first part is the body text and whose following parts are
	 * the attachments in list order, then hands it to Transport.
	 */
	public void send() throws Exception {
		Properties p = new Properties();
		String mailServer = getMailServer();
		
		// Without "mail.smtp.host" JavaMail falls back to its own default host.
		if(mailServer!=null) {
			p.put("mail.smtp.host", mailServer);
		}
		
		Session session = Session.getInstance(p, null); // the default session would keep the first mail server
		try {			
			Message msg = new MimeMessage(session);
			msg.setFrom(new InternetAddress(getMessageFrom()));

			String recipients = getMessageTo();
			// The value is a comma-separated address list; null leaves the header out, and a
			// malformed list raises a MessagingException.
			if ( recipients !=  null ) {
				msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));	
			}

			recipients = getMessageCC();
			if ( recipients !=  null ) {
				msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(recipients));				
			}

			msg.setSubject(getMessageSubject());
			msg.setSentDate(new Date());
					
			//Create multipart body of the message.
			Multipart mp = new MimeMultipart();
					
			//Create body part to hold the text of the message
			MimeBodyPart mbp1 = new MimeBodyPart();	
	   		
	   		String contType = getContentType();
	   		// A content type such as "text/html" sends the text as that type; without one, setText
	   		// sends it as plain text.
	   		if ( contType != null ) {
	   			mbp1.setContent(_textMsg, contType);
	   		} else {
		   		mbp1.setText(_textMsg);			
	   		}
	   		mp.addBodyPart(mbp1);
	   		
			//Create a DataHandler per file added in the message
			MimeBodyPart[] mbps = new MimeBodyPart[_attaches.size()];					

			for(int i=0; i<_attaches.size(); i++)
			{
				mbps[i] = new MimeBodyPart();
				// The file is read only when the message is written out, so a missing file fails
				// inside Transport.send; getName supplies just the last path component as the
				// attachment name.
				FileDataSource fds = new FileDataSource((String) _attaches.elementAt(i));
				mbps[i].setDataHandler(new DataHandler(fds));
				mbps[i].setFileName(fds.getName());
				mp.addBodyPart(mbps[i]);
			}						
		
			//Add multipart object to message
			msg.setContent(mp);
			
			Transport.send(msg);
		} catch (MessagingException mex) { 
			// Rethrown as a plain Exception that carries only the message text, so callers lose
			// the original type and cause.
			throw new Exception(mex.toString()); 
		}
	}

	/**
	 * Same steps as send, except the body always goes out as "text/html" and the content-type
	 * parameter is ignored.
	 */
	public void sendHTMLemail() throws Exception {
		Properties p = new Properties();
		String mailServer = getMailServer();
		
		if(mailServer!=null) {
			p.put("mail.smtp.host", mailServer);
		}
		
		Session session = Session.getInstance(p, null); // the default session would keep the first mail server
		try {			
			Message msg = new MimeMessage(session);
			msg.setFrom(new InternetAddress(getMessageFrom()));

			String recipients = getMessageTo();
			if ( recipients !=  null ) {
				msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));	
			}

			recipients = getMessageCC();
			if ( recipients !=  null ) {
				msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(recipients));				
			}

			msg.setSubject(getMessageSubject());
			msg.setSentDate(new Date());
					
			//Create multipart body of the message.
			Multipart mp = new MimeMultipart();
					
			//Create body part to hold the text of the message
			MimeBodyPart mbp1 = new MimeBodyPart();	
	   		
	   		mbp1.setDataHandler(new DataHandler(_textMsg, "text/html"));
	   		
	   		mp.addBodyPart(mbp1);
	   		
			//Create a DataHandler per file added in the message
			MimeBodyPart[] mbps = new MimeBodyPart[_attaches.size()];					

			for(int i=0; i<_attaches.size(); i++)
			{
				mbps[i] = new MimeBodyPart();
				FileDataSource fds = new FileDataSource((String) _attaches.elementAt(i));
				mbps[i].setDataHandler(new DataHandler(fds));
				mbps[i].setFileName(fds.getName());
				mp.addBodyPart(mbps[i]);
			}						
		
			//Add multipart object to message
			msg.setContent(mp);
			
			Transport.send(msg);
		} catch (MessagingException mex) { 
			throw new Exception(mex.toString()); 
		}
	}

	/**
	 * Manual check that sends a plain-text message with no attachments to two recipients through
	 * an explicit relay; a failure is printed, not rethrown.
	 */
	public static void main(String[] args) {
		MessageSender ms = new MessageSender();
		ms.setTextMessage("test message\n");
		ms.setMessageFrom("test_user@corp.example");
		ms.setMessageTo("test_user@corp.example,testuser@mail.example");
		ms.setMessageSubject("test subject");
		ms.setMailServer("mailrelay.corp.example");
		
		try {
			ms.send();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Fail to send out the email to test_user@corp.example");
		}
		
	}
}
