/*
 * Holds retry settings for an error code (retry count, wait time in minutes, an email value) plus
 * mail sender, recipient and server, in nullable fields with plain getters and setters. toString
 * joins all seven values into one string.
 */
package hp.comcat.dax.fwk.common.db.util;

public class ErrorRetryInfoBean {
	protected Integer criErrCode; 
	public Integer getCriCnt() {
		return criCnt;
	}

	public String getCriEmail() {
		return criEmail;
	}

	public Integer getCriTimeInMins() {
		return criTimeInMins;
	}

	public void setCriCnt(Integer _criCnt) {
		this.criCnt = _criCnt;
	}

	public void setCriEmail(String _criEmail) {
		this.criEmail = _criEmail;
	}

	public void setCriTimeInMins(Integer _criTime) {
		this.criTimeInMins = _criTime;
	}

	/**
	 * Integer fields stay null until set, so callers that unbox them must check for null first.
	 */
	protected Integer criCnt;

	protected Integer criTimeInMins;

	protected String criEmail;
	/**
	 * @return the emailFrom
	 */
	public String getEmailFrom() {
		return emailFrom;
	}

	/**
	 * @return the emailTo
	 */
	public String getEmailTo() {
		return emailTo;
	}

	/**
	 * @param v the emailFrom to set
	 */
	public void setEmailFrom(String v) {
		emailFrom = v;
	}

	/**
	 * @param v the emailTo to set
	 */
	public void setEmailTo(String v) {
		emailTo = v;
	}

	public String getEmailServer() {
		return emailServer;
	}

	public void setEmailServer(String s) {
		emailServer = s;
	}
	
	protected String emailFrom;
	
	protected String emailTo;
	
	protected String emailServer;
	

	public static void main(String args []) {
		
	}

	public Integer getCriErrCode() {
		return criErrCode;
	}

	public void setCriErrCode(Integer integer) {
		criErrCode = integer;
	}

	public String toString () {
			// The capacity of 100 is only a starting size, and the buffer grows for longer text.
			StringBuffer sb = new StringBuffer( 100 ); 
		// Segments are appended with no separator, and unset fields print as null, giving text
		// such as "Error Code : 5Retry count : null".
		sb.append ( "Error Code : " + criErrCode ) ;
		sb.append ( "Retry count : " + criCnt ) ;
		sb.append ( "Retry time : " + criTimeInMins ) ;
		sb.append ( "Email Flag : " + criEmail ) ;
		sb.append ( "Email To : " + emailTo ) ;
		sb.append ( "Email From : " + emailFrom ) ;
		sb.append ( "Email Server : " + emailServer ) ;

		return sb.toString ();
		
		
	}
}
