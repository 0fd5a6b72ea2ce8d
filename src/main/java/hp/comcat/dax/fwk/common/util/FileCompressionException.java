/*
 * Checked exception that FileCompressor raises for any zip creation or reading failure, either
 * wrapping a cause or carrying a message.
 */
package hp.comcat.dax.fwk.common.util;

import hp.comcat.dax.fwk.common.error.CoronaException;

public class FileCompressionException extends CoronaException
{

	public FileCompressionException(Exception e){
		super(e);
	}
	public FileCompressionException(String s){
		super(s);
	}
}
