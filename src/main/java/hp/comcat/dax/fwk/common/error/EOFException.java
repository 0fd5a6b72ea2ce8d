package hp.comcat.dax.fwk.common.error;

/**
 * EOFException is used for indicating the EOF Condition.
 *  
 */
public class EOFException extends Exception {
}
