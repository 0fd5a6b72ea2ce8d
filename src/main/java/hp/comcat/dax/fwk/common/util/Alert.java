/*
 * Adds no members of its own, so alert data lives in BizObject's map.
 */
package hp.comcat.dax.fwk.common.util;

public class Alert extends BizObject {
}
