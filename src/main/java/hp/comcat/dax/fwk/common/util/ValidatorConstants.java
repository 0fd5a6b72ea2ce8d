package hp.comcat.dax.fwk.common.util;

 /**
  * 
  * This interface lists out all the constants that are used across the application
  * 
  */

public interface ValidatorConstants {
	
	
	int NOOFRULES = 4;
	
	// properties file related constants
	String EMAILFROM = "EMAILFROM";
    String EMAILFROM_DEFAULT = "notifications@mail.example";
	
	//rule related constants
	String RULEID_MAXLENGTH = "MAXLENGTH";
	String RULEID_EXACTLENGTH = "EXACTLENGTH";
	String RULEID_DATEFORMAT = "DATEFORMAT";
	String RULEID_MINLENGTH = "MINLENGTH";
	String RULEID_RANGE = "LENGTHRANGE";
	String RULEID_NOTNULL = "NOTNULL";
	
	String RULEID_VALUERANGE = "VALUERANGE";
	String RULEID_EXACTLVALUE = "EXACTLVALUE";
	String RULEID_INVALUES = "INVALUES";
	String RULEID_ISNUMERIC = "ISNUMERIC";
	String RULEID_INTEGER = "INTEGER";
	
	
	// error message properties file related constants
	String ERROR_MESSAGEID_MAXLENGTH = "ERROR_MESSAGE_MAXLENGTH";
	String ERROR_MESSAGEID_EXACTLENGTH = "ERROR_MESSAGE_EXACTLENGTH";
	String ERROR_MESSAGEID_DATEFORMAT = "ERROR_MESSAGE_DATEFORMAT";
	String ERROR_MESSAGEID_MINLENGTH = "ERROR_MESSAGE_MINLENGTH";
	String ERROR_MESSAGEID_RANGE = "ERROR_MESSAGE_RANGE";
	String ERROR_MESSAGEID_NOTNULL = "ERROR_MESSAGE_NOTNULL";
	
	String ERROR_MESSAGEID_VALUERANGE = "ERROR_MESSAGE_VALUERANGE";
	String ERROR_MESSAGEID_REGULAREXPRESSION = "ERROR_MESSAGE_REGULAREXPRESSION";
	String ERROR_MESSAGEID_EXACTVALUE = "ERROR_MESSAGE_EXACTVALUE";
	String ERROR_MESSAGEID_INVALUES = "ERROR_MESSAGE_INVALUES";
	String ERROR_MESSAGEID_ISNUMERIC = "ERROR_MESSAGE_ISNUMERIC";
	String ERROR_MESSAGEID_INTEGER = "ERROR_MESSAGE_INTEGER";
	String ERROR_MESSAGEID_NOOFFIELDSUNEQUAL = "ERROR_MESSAGE_NOOFFIELDSUNEQUAL";
	
	// email related messages
	String REJECTFULLY_MESSAGE = "REJECTFULLY_MESSAGE";
    String REJECTFULLY_SUBJECT = "REJECTFULLY_SUBJECT";
	
	// System Properties related constant
	String PROPERTYNAME_EMAILID = "EMAILID";
	String PROPERTYNAME_LOGGILENAME = "LOGFILE";
	String PROPERTYNAME_SMTPSERVER = "SMTPSERVER";
	
	//inputfile type
	String INPUTFILETYPE_EXCEL = "EXCEL";
	String INPUTFILETYPE_TEXT = "TEXT";
	
	
	// type of file access to be done , filehandler related constants
	String FILEACCESS_READ = "READ";
	String FILEACCESS_WRITE = "WRITE";
	String READ = FILEACCESS_READ;
	String WRITE = FILEACCESS_WRITE;
			
	// reject modes
	String REJECTFULLY = "FULLY";	
	String REJECTINVALID = "INVALID";
	String REJECTNONE = "NONE";
	
	// property file constants
	String VALIDATIONPROPERTYFILE = "/hp/comcat/framework/validation/validation.properties";
	String VALIDATIONMESSAGEFILE = "/hp/comcat/framework/validation/validation.messages";
}
