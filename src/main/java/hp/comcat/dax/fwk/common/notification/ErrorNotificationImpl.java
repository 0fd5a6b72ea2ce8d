/*
 * Error notification whose constructor sets type ERROR and maps the error message, code, severity
 * and short message onto the inherited message, notification code, level and subject. The error
 * code is reported as the main code, a dot and the sub code kept in the parent's sub-code field.
 * The first read of the subject appends that code once.
 */
package hp.comcat.dax.fwk.common.notification;

import java.util.Date;

/**
 * This is the implementation class for error notification.
 *
 */
public class ErrorNotificationImpl extends ConfiguredNotificationRequestImpl implements ErrorNotification
{
	private String solution = null;
	private String errorCause = null;
	private String sourceSystem = null;
	private String loadId = null;
	private Date errorTime = null;
	private String method = null;
	
	/**
	 * Set once getSubject has appended the error code, so later reads do not append it again.
	 */
	private boolean appendErrCode = false;
	
	public static final String ERROR_CODE = " ErrCode:";
	/**
	 * Holds the opening parenthesis placed before the code in the subject; LEFT_SEPT holds the
	 * closing one.
	 */
	public static final String RIGHT_SEPT = "(";
	public static final String LEFT_SEPT = ")";
	public static final String CONNECTOR = "." ;
		
	public static final String MISSING_MAIN_CODE = "****Error-MAIN Error CODE is missing ***";
	

	/**
	 * 
	 * Constructs an ErrorNotificationImpl instance with all the parameters.
	 * Notification code is the error code. Notification type is set to ERROR.
	 * 
	 * @param emsg
	 *            error message
	 * @param ecode
	 *            error code
	 * @param severity
	 *            error severity
	 * @param eShortMsg
	 *            short error message, used as the subject
	 */
	public ErrorNotificationImpl(String emsg, String ecode, String severity, String eShortMsg)
	{
		super();
		setNotificationType(NotificationType.ERROR);
		setMessage(emsg);
		setNotificationCode(ecode);
		setNotificationLevel(severity);
		setSubject(eShortMsg);		
	}
	
	public String getErrorCause()
	{
		return errorCause;
	}
	
	public void setErrorCause(String errorCause)
	{
		this.errorCause = errorCause;
	}
	
	/**
	 * Example: main code "J000000" and sub code "X1" give "J000000.X1". A null main code puts
	 * MISSING_MAIN_CODE before the dot, and a null sub code is appended as the text "null".
	 */
	public String getErrorCode()
	{
		StringBuffer sb = new StringBuffer();
		String mainErrorCode = super.getNotificationCode();
		String subErrorCode = super.getNotificationSubCode();
		String outErrCd = null;
		
		if (mainErrorCode == null)
			outErrCd = MISSING_MAIN_CODE;
		else
			outErrCd = mainErrorCode;
		
		sb.append(outErrCd).append(CONNECTOR).append(subErrorCode);
		return sb.toString();
	}

	public Date getErrorTime()
	{
		return errorTime;
	}
	
	public void setErrorTime(Date errorTime)
	{
		this.errorTime = errorTime;
	}
	
	public String getLoadId()
	{
		return loadId;
	}
	
	public void setLoadId(String loadId)
	{
		this.loadId = loadId;
	}
	
	public String getMethod()
	{
		return method;
	}
	
	public void setMethod(String method)
	{
		this.method = method;
	}
	
	public String getSolution()
	{
		return solution;
	}
	
	public void setSolution(String solution)
	{
		this.solution = solution;
	}
	
	public String getSourceSystem()
	{
		return sourceSystem;
	}
	
	public void setSourceSystem(String sourceSystem)
	{
		this.sourceSystem = sourceSystem;
	}
	
	public void setSubErrorCode(String subErrorCode)
	{
		super.setNotificationSubCode(subErrorCode);
	}
	
	/*
	 * add Error code to the subject field
	 */
	public String getSubject()
	{
		// Example: subject "Load failed" becomes "Load failed ErrCode:(J000000.X1)", and an empty
		// or null subject yields " ErrCode:(J000000.X1)". The code is fixed as of this first read,
		// and a subject set afterwards is returned without it.
		if (appendErrCode == false)
		{
			String subj = super.getSubject();
			StringBuffer errSubjectBf = new StringBuffer();
			
			if ((subj != null) && (subj.length() > 0))
				errSubjectBf.append(subj);
				
			errSubjectBf.append(ERROR_CODE);
			errSubjectBf.append(RIGHT_SEPT).append(this.getErrorCode()).append(LEFT_SEPT);
			
			super.setSubject(errSubjectBf.toString());
	
			appendErrCode = true;
		}
		
		return (super.getSubject());
	}
}
