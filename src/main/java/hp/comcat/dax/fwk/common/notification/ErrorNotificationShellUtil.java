/*
 * Command-line front end that sends either an error or an info notification from positional
 * arguments, for use from shell scripts. main requires at least three arguments, logs each one and
 * passes them to process, which dispatches on the type at index 0. An ERROR type becomes an
 * ErrorHandleException handed to ErrorHandler, which logs and notifies. A CONF_INFO type becomes
 * an info request sent straight through NotificationAgent. process returns 0 or a negative code,
 * and main passes it to System.exit.
 */
package hp.comcat.dax.fwk.common.notification;

import hp.comcat.dax.fwk.common.error.ErrorHandleException;
import hp.comcat.dax.fwk.common.error.util.ErrorHandler;
import hp.comcat.dax.fwk.common.notification.client.NotificationAgent;
import hp.comcat.dax.fwk.common.util.StrUtil;
import hp.comcat.dax.fwk.common.util.logging.LogManager;
import hp.comcat.dax.fwk.common.util.logging.LoggerInfo;

import java.util.List;

/**
 * Class is a shell program of ErrorNotification API.
 * it is used in shell script
 *
 */
public class ErrorNotificationShellUtil
{
     private static LoggerInfo logInfo = new LoggerInfo (ErrorNotificationShellUtil.class.getName());

     public static final String CONFIG_INFO_TYPE = "CONF_INFO";
     public static final String ERROR_TYPE   = "ERROR";
     /**
      * Positions in the argument array. The error path reads indices 0 to 3 and 5 to 7, and the
      * info path reads 0 to 4 and 7, so both need eight arguments.
      */
     public static final int NOTIFICATION_TYPE_IDX   = 0;
     public static final int REQUEST_ID_IDX   = 1;
     public static final int MODULE_IDX = 2  ;
     public static final int MESSAGE_IDX = 3 ;
 	 public static final int SUBJECT_IDX  = 4 ;  
      
     public static final int SOURCE_SYSTEM_IDX = 5 ; 
     public static final int LOAD_ID_IDX = 6 ;  
     public static final int ATTACHMENT_IDX = 7 ;
      
      
     /**
      * Exit codes returned by process or set by main; 0 means the request was dispatched.
      */
     public static final int EXIT_ERR_NOT_ENOUGH_ARGS = -1;
 	 public static final int EXIT_ERR_INVALID_NOTIFICATION_TYPE = -2;
 	 public static final int EXIT_ERR_PROC_NOTIFY = -3 ;  	

    /**
     * SEPARATOR splits the attachment argument; NONE, in any letter case, marks an optional
     * argument as absent.
     */
    public static final String SEPARATOR = 	",";
    public static final String NONE = "NONE" ;
    


     private ErrorNotificationShellUtil()
     {
          
     }
     
     /**
      * Method is to send error notification.
      */
     protected void procErrorNotification(String[] inArgs)
     {
         // ErrorHandler.handleError catches and only logs its own failures, so a failed send here
         // still leaves process with exit code 0. Only an exception while building the exception
         // object reaches process, such as a bad load id or a missing argument.
         ErrorHandleException errExp = createErrorHandleException(inArgs);
         //handleError methd automatically sends out notification
         ErrorHandler.handleError(errExp);        
         LogManager.debug(logInfo, "procErrorNotification", "call error notification api....");
          
     }
         
     /**
      * Method is to send info or configuration notification.
      */
     protected void procConfInfoNotification(String[] inArgs) throws Exception
     {
            
          NotificationRequest conf = createConfRequestObj(inArgs); 
          
          // Unlike the error path, any exception from building or sending propagates to process,
          // which returns EXIT_ERR_PROC_NOTIFY.
          NotificationAgent.notify(conf);
          LogManager.debug(logInfo, "procConfInfoNotification", "*****call Info notification API ***");
          
     }


     
     protected ErrorHandleException createErrorHandleException(String[] inArgs)
     {
          // The subject argument is not read on this path.
          ErrorHandleException errExp = new ErrorHandleException (inArgs[REQUEST_ID_IDX],
          														 inArgs[MESSAGE_IDX], 
          														 inArgs[MODULE_IDX], 
          														 "");
          														
          														
         assignSourceSystem(errExp, inArgs[SOURCE_SYSTEM_IDX]) ;
         assignLoadId(errExp, inArgs[LOAD_ID_IDX]) ;
         assignAttachments(errExp, inArgs[ATTACHMENT_IDX]) ;
         
         // Makes handleError build and send a notification after logging.
         errExp.setNotificationRequired(true);
         
         return (errExp);

         
     }
     
     
     protected void assignSourceSystem(ErrorHandleException errExp, String sourceSystem)
     {
          // An empty or NONE value leaves the source system unset.
          if ( (!StrUtil.isEmpty( sourceSystem )) && (!sourceSystem.equalsIgnoreCase(NONE)))
          {
              errExp.setSourceSystem(sourceSystem);
              LogManager.debug(logInfo, "assignsourceSystem", "***** input sourceSystem:(" +  sourceSystem + ")") ;
          }
     }
     
     protected void assignLoadId(ErrorHandleException errExp, String dataLoadId)
     {   
          if ( (!StrUtil.isEmpty( dataLoadId )) && (!dataLoadId.equalsIgnoreCase(NONE)))
          {
              // A value that is not a decimal long, such as "abc", makes Long.valueOf throw
              // NumberFormatException, which process turns into EXIT_ERR_PROC_NOTIFY.
              Long id = Long.valueOf(dataLoadId) ;
              errExp.setDataLoadId(id.longValue()) ;
              LogManager.debug(logInfo, "assignLoadId", "***** input dataLoadId:(" +  dataLoadId + ")") ;               
          } 
     }
     
     protected void assignAttachments(ErrorHandleException errExp, String attachments)
     {
 	    //set attachment list
 	    List attachmentList = null ;
           
           
 	    // A value other than empty or NONE is split on commas into the attachment list; otherwise
 	    // nothing is attached.
 	    if ( (!StrUtil.isEmpty( attachments )) && (!attachments.equalsIgnoreCase(NONE)))
 	    {
 		    	attachmentList = getAttachment(attachments);
 		    	errExp.setAttachementList(attachmentList);
 		    	LogManager.debug(logInfo, "assignAttachment", "***** error input attachments:(" + attachments + ").Size:" + attachmentList.size()) ;
 	    }
 	    

     }
 
     
     protected void assignAttachments(ConfiguredNotificationRequest conf, String attachments)
     {
 	    //set attachment list
 	    List attachmentList = null ;
           
           
 	    if ( (!StrUtil.isEmpty( attachments )) && (!attachments.equalsIgnoreCase(NONE)))
 	    {
 		    	attachmentList = getAttachment(attachments);
 		    	conf.setAttachmentList(attachmentList);
 		    	LogManager.debug(logInfo, "assignAttachment", "***** info input attachments:(" + attachments + ").Size:" + attachmentList.size()) ;
 	    }
 	    

     }
 
     
     
      
     protected InfoNotification createConfRequestObj(String[] inArgs)
     {

    	 // Only the id, message, subject and attachments are used; the subject is set as given,
    	 // with no check for NONE.
    	 InfoNotification infoN = NotificationAgent.newInfoConfiguredNotificationRequest(
 	    																								 inArgs[REQUEST_ID_IDX],
 																										 inArgs[MESSAGE_IDX]);
         
          assignAttachments(infoN, inArgs[ATTACHMENT_IDX]) ;
          infoN.setSubject(inArgs[SUBJECT_IDX]) ;
         
          return infoN;
     
     }
     
     protected List getAttachment(String attachment)
     {
        	 return StrUtil.split(attachment,SEPARATOR);
     }
      
     protected int process(String[] inArgs)
     {
         int exitCode = 0 ;
         // Read before the try so the log lines can name them; main guarantees that indices 0 to 2
         // exist.
         String id = inArgs[REQUEST_ID_IDX];
         String module = inArgs[MODULE_IDX];
          
          try
          {
        	 //get notification type
              String type = inArgs[NOTIFICATION_TYPE_IDX].trim();             
                             				                    
              if (type.equalsIgnoreCase(CONFIG_INFO_TYPE))
              {
                   LogManager.info(logInfo, "process", "***start process config notification." + module + "->" + id) ;
                   procConfInfoNotification(inArgs) ;
              }
              else if (type.equalsIgnoreCase(ERROR_TYPE))
              {
                         LogManager.info(logInfo, "process", "***start process error notification." + module + "->" + id) ;
                         procErrorNotification(inArgs) ;
              }
              else
              {
                         LogManager.error(logInfo, "ErrorNotifcationShellUtil", "***Notification type is invalid. input type=(" + type + ")." + module + "->" + id) ;
                         exitCode = EXIT_ERR_INVALID_NOTIFICATION_TYPE ;
              }
          
          }
          catch  (Exception e)
          {
              // Any exception from either path ends here, including an
              // ArrayIndexOutOfBoundsException when fewer than eight arguments were given.
              exitCode = EXIT_ERR_PROC_NOTIFY ;
              LogManager.error(logInfo,"process", "***process notification failed." + module + "->" + id, e);
          }
                
          LogManager.info(logInfo, "process", "***end process notification." + module + "->" + id + "exitCode=" + exitCode ) ;
          return (exitCode) ;
     }
     
   
    public static void main(String[] args)
    { 
        int exitCode = 0;
        ErrorNotificationShellUtil util = new ErrorNotificationShellUtil() ;
    
        // Type, id and module are required; with fewer arguments, process is not called.
        if (args.length>=3)
        {
        	LogManager.debug(logInfo, "main", "input sequence:1 NOTIFICATION_TYPE, 2. REQUEST_ID, 3. MODULE, 4. MESSAGE, 5. SUBJECT, 6. SOURCE_SYSTEM, 7. LOAD_ID, 8. ATTACHMENT ");
        	int idx = 1;
            // Each argument is logged with its 1-based position.
            for (String inArg: args)
            {
                LogManager.debug(logInfo, "main", "input args-arg("+ idx++ +"):(" + inArg + ") ");
            }
            
             exitCode = util.process(args) ;
             
        }
        else
        {
        	exitCode = EXIT_ERR_NOT_ENOUGH_ARGS;
        	 LogManager.error(logInfo,"main", "Not enough input parameters.type,notifictionID and module are required.") ;
        }

        // Ends the JVM with the result, so the calling shell receives the exit status.
        System.exit(exitCode);
          
    }

}
