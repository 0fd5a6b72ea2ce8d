/*
 * Checks that RuleObjectFactory builds a validator from a FieldBean for each named rule. Each rule
 * must accept one value, reject another and give a message built from the field name and its
 * attributes. Unknown rule names throw FatalValidationException, both when asked for directly and
 * when one appears in a rule mapping that BeanRuleMapping loads. setUp points validator.properties
 * at conf before any rule is built.
 */
package hp.comcat.dax.fwk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import hp.comcat.dax.fwk.common.error.FatalValidationException;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class RuleObjectFactoryTest {

	@BeforeClass
	public static void setUp() {
		System.setProperty("validator.properties", "conf/validator.properties");
	}

	/** Checks that the rule passes the good value, and fails the bad one with the message. */
	private static void check(String rule, String good, String bad, String message, String... attributes)
			throws Exception {
		// Position 2 pairs with the value at index 1 of each row below, after an unrelated "x".
		FieldBean field = new FieldBean();
		field.setPosition(2);
		field.setFieldName("F");
		field.setRuleName(rule);
		// Attributes come as name/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < attributes.length; i += 2) {
			field.addAttribute(attributes[i], attributes[i + 1]);
		}
		RuleValidationInterface r = new RuleObjectFactory().getValidateBean(field);
		assertTrue(rule + " " + good, r.isValid(new String[] { "x", good }));
		assertFalse(rule + " " + bad, r.isValid(new String[] { "x", bad }));
		// Read after the failing isValid call, so the message belongs to the bad value.
		assertEquals(message, r.errorMessage());
	}

	@Test
	public void eachRulePassesAGoodValueAndFailsABadOne() throws Exception {
		check("MAXLENGTH", "abc", "abcd", "F is longer than 3 characters.", "max", "3");
		check("MINLENGTH", "abc", "ab", "F is shorter than 3 characters.", "min", "3");
		check("EXACTLENGTH", "ab", "abc", "F must be 2 characters long.", "length", "2");
		// "abcdef" is 6 characters, past max 4; "abc" lies within 2 to 4.
		check("LENGTHRANGE", "abc", "abcdef", "F must be 2 to 4 characters long.", "min", "2", "max", "4");
		// A signed exponent form passes, while a comma decimal does not.
		check("ISNUMERIC", "-1.5e3", "1,5", "F is not a number.");
	}

	@Test
	public void unknownRulesAreFatal() throws Exception {
		FieldBean field = new FieldBean();
		// REGEXP is not a known rule; only the rule name is set, so the failure must come from the
		// name.
		field.setRuleName("REGEXP");
		try {
			new RuleObjectFactory().getValidateBean(field);
			fail("unknown rule");
		} catch (FatalValidationException expected) {
		}

		// a misspelt rule in the rule mapping stops the validator before it reads a row
		File dir = new File("target/rule-typo");
		dir.mkdirs();
		Files.write(new File(dir, "prices.txt").toPath(), new byte[0]);
		File mapping = new File(dir, "rule-mapping.xml");
		// Copies the shipped mapping, points its validator/ paths at the test folder and misspells
		// MAXLENGTH. The empty prices.txt exists, so only the misspelt rule can stop the load.
		Files.write(mapping.toPath(), new String(Files.readAllBytes(new File("conf/prices-rule-mapping.xml").toPath()),
				"UTF-8").replace("validator/", dir.getPath() + "/").replace("MAXLENGTH", "MAXLENGHT").getBytes("UTF-8"));
		System.setProperty("rulemappingpath", mapping.getPath());
		try {
			// The exception may come from parsing or from building BeanRuleMapping; either
			// satisfies the test.
			new BeanRuleMapping(new RuleMappingXMLParser("PRICES").parseFile());
			fail("unknown rule in the mapping");
		} catch (FatalValidationException expected) {
		}
	}
}
