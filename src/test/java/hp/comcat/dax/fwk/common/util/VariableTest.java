/*
 * Checks Variable substitution. $A is not replaced inside $AB, nor when followed by ".x" as in
 * "$A.x". A value with a single quote has it doubled, and a null value replaces '$N' together with
 * its quotes by bare null.
 */
package hp.comcat.dax.fwk.common.util;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

public class VariableTest {

	@Test
	public void substitutesWholeNamesOnly() {
		Vector vars = new Vector();
		vars.add(new Variable("A", "1"));
		vars.add(new Variable("AB", "2"));
		// $AB takes 2 rather than 1 followed by B, and "$A.x" is left as written.
		assertEquals("1 2 $A.x", Variable.substituteVariables(vars, "$A $AB $A.x"));
		assertEquals("x = 1, y = 2", Variable.substituteVariables(vars, "x = $A, y = $AB"));
	}

	@Test
	public void doublesQuotesAndWritesNullUnquoted() {
		assertEquals("NAME = 'o''neil'", Variable.substituteVariable(new Variable("N", "o'neil"), "NAME = '$N'"));
		assertEquals("NAME = null", Variable.substituteVariable(new Variable("N", null), "NAME = '$N'"));
	}
}
