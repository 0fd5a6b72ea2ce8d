package hp.comcat.dax.fwk.common.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;

import org.apache.log4j.Category;

/**
 * This class can be usef for any sort of 
 * exception handling from logging to mail send
 * 
 */
public class ExceptionUtil {

    private static String mailIdFrom = "noreply@sender.example";
    
    private static String mailIdTo = null;
    
    private static String maildIdCc = null;

    private static String smtpHost = null;
    
    /**
     * @return Returns the subject.
     */
    public static String getSubject() {
        return subject;
    }
    /**
     * @param subject The subject to set.
     */
    public static void setSubject(String subject) {
        ExceptionUtil.subject = subject;
    }
    private static String subject = null;
    /**
     * @return Returns the mailIdFrom.
     */
    public static String getMailIdFrom() {
        return mailIdFrom;
    }
    /**
     * @param mailIdFrom The mailIdFrom to set.
     */
    public static void setMailIdFrom(String mailIdFrom) {
        ExceptionUtil.mailIdFrom = mailIdFrom;
    }
    /**
     * @return Returns the mailIdTo.
     */
    public static String getMailIdTo() {
        return mailIdTo;
    }
    /**
     * @param mailIdTo The mailIdTo to set.
     */
    public static void setMailIdTo(String mailIdTo) {
        ExceptionUtil.mailIdTo = mailIdTo;
    }
    /**
     * @return Returns the maildIdCc.
     */
    public static String getMaildIdCc() {
        return maildIdCc;
    }
    /**
     * @param maildIdCc The maildIdCc to set.
     */
    public static void setMailIdCc(String maildIdCc) {
        ExceptionUtil.maildIdCc = maildIdCc;
    }
    /**
     * @return Returns the smtpHost.
     */
    public static String getSmtpHost() {
        return smtpHost;
    }
    /**
     * @param smtpHost The smtpHost to set.
     */
    public static void setSmtpHost(String smtpHost) {
        ExceptionUtil.smtpHost = smtpHost;
    }
    
    private static String stackTrace = "\nStack Trace \n -----------\n";
    
    //Define the logger
    private static Category category = Category.getInstance( ExceptionUtil.class ); 

    
    private static ExceptionUtil expUtil = new ExceptionUtil(); 
    
    
    /**
     * Sends a mail to the configured recipients.
     * The body will contain the given error text,
     * the stack trace of the exception
     * and the server name.
     * 
     * @param subject
     * @param body
     * @param exp
     */
    public static void sendMail(String subject, String body, Throwable exp)
    {
        //Get the stack trace
        String stackTr = "";
        try
        {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            PrintWriter pw = new PrintWriter( outStream );
            exp.printStackTrace( pw );
            pw.flush();
            stackTr = new String( outStream.toString() );
            System.out.println( stackTr );
        } 
        catch( Exception e )
        {
            
        }
        sendMail(mailIdTo, subject, body + stackTrace + stackTr );
    }
    
    
    /**
     * Sends a mail to the configured recipients.
     * The body will contain the given text
     * and the server name.
     * 
     * @param subject
     * @param body
     */
    public static void sendMail(String subject, String body)
    {
        sendMail(mailIdTo, subject, body);
    }
    
    
    /**
     * This will dynamically provide the to id.
     * 
     * @param mailIds
     * @param subject
     * @param body
     */
    public static void sendMail(String mailIds, String subject, String body)
    {
        SendMailThread sendMail = expUtil.new SendMailThread(mailIds, subject, body) ;
        Thread th = new Thread(sendMail);
        th.start();
    }
    
    
    
    /**
     * This will do the Real Send in new thread
     * 
     *
     */
    public class SendMailThread  implements Runnable{
        
        private String mailIds;
        private String subject;
        private String body;
        
        
        public SendMailThread (String mailIds, String subject, String body )
        {
            this.mailIds = mailIds;
            this.subject = subject;
            this.body = body;
        }
        
        
        /* (non-Javadoc)
         * @see java.lang.Runnable#run()
         */
        public void run() 
        {
            if ( mailIds == null )
            {
                category.info( "Mail ids not specified" );
                return;
            }
            
            body += "\nTime: ";
            body += new Date();
            body += ".\nMachine: ";

            String hostname = "unknown";
            try
            {
                InetAddress adr = InetAddress.getLocalHost();
                hostname = adr.getHostName();
            } 
            catch( UnknownHostException netError )
            {
                category.error( "Can't get host info", netError );
            }
            
            body += hostname;
            
            MessageSender ms = new MessageSender();
            ms.setTextMessage( body );
            ms.setMessageFrom( mailIdFrom );
            ms.setMessageTo( mailIds );
            if ( maildIdCc != null ) ms.setMessageCC( maildIdCc );
            ms.setMessageSubject( getSubject()+" "+subject );
            ms.setMailServer( getSmtpHost() );
            try
            {
                ms.send();
            } 
            catch( Exception exception )
            {
                category.info( "Cound not send mail", exception  );
            }
        }
        
        
        
        
    }
}
