/*
 * Declares one method that supplies rows one at a time and may throw EOFException or
 * FatalValidationException.
 */
package hp.comcat.dax.fwk.common.util;

import hp.comcat.dax.fwk.common.error.EOFException;
import hp.comcat.dax.fwk.common.error.FatalValidationException;

public interface FileParserInterface {
	public String getNextRow() throws EOFException, FatalValidationException;
}
