/*
 * Layout constants: a two-space indent and, for two heading levels, a dash character with size 40.
 */
package hp.comcat.dax.fwk.common.util;

public class AlertFormat {
//--HTML-Members-------------------------------------//
	public static final String INDENT_STR = "  "; 
	public static final String HEADING_1_CHAR = "-"; 
	public static final int HEADING_1_SIZE = 40; 
	public static final String HEADING_2_CHAR = "-"; 
	public static final int HEADING_2_SIZE = 40; 
}
