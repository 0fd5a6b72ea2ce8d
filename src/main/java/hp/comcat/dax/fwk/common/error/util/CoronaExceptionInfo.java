/*
 * Empty type with no fields or methods; instances carry no state.
 */
package hp.comcat.dax.fwk.common.error.util;

public class CoronaExceptionInfo {

}
