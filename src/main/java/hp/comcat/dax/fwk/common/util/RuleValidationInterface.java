package hp.comcat.dax.fwk.common.util;

import hp.comcat.dax.fwk.common.error.FatalValidationException;

/**
 * A rule of the file validator on one field of a row.
 */
public interface RuleValidationInterface {

	/** @return whether the row's field keeps the rule */
	boolean isValid(String[] fields) throws FatalValidationException;

	/** @return the message of a broken rule */
	String errorMessage() throws FatalValidationException;
}
