package hp.comcat.dax.fwk.common.util;

import hp.comcat.dax.fwk.common.error.CoronaException;

/**
This is the exception class which handles exception related to the ftp.
*/
public class FTPException extends CoronaException
{


	public FTPException(Exception e){
	    super(e);
	}
	public FTPException(String s){
	    super(s);
	}
}
