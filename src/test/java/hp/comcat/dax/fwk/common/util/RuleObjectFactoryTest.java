package hp.comcat.dax.fwk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import hp.comcat.dax.fwk.common.error.FatalValidationException;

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
		FieldBean field = new FieldBean();
		field.setPosition(2);
		field.setFieldName("F");
		field.setRuleName(rule);
		for (int i = 0; i < attributes.length; i += 2) {
			field.addAttribute(attributes[i], attributes[i + 1]);
		}
		RuleValidationInterface r = new RuleObjectFactory().getValidateBean(field);
		assertTrue(rule + " " + good, r.isValid(new String[] { "x", good }));
		assertFalse(rule + " " + bad, r.isValid(new String[] { "x", bad }));
		assertEquals(message, r.errorMessage());
	}

	@Test
	public void eachRulePassesAGoodValueAndFailsABadOne() throws Exception {
		check("NOTNULL", "a", " ", "F is required.");
		check("MAXLENGTH", "abc", "abcd", "F is longer than 3 characters.", "max", "3");
		check("MINLENGTH", "abc", "ab", "F is shorter than 3 characters.", "min", "3");
		check("EXACTLENGTH", "ab", "abc", "F must be 2 characters long.", "length", "2");
		check("LENGTHRANGE", "abc", "abcdef", "F must be 2 to 4 characters long.", "min", "2", "max", "4");
		check("DATEFORMAT", "2024-02-29", "2023-02-29", "F is not a date of format yyyy-MM-dd.", "format", "yyyy-MM-dd");
		check("VALUERANGE", "10.5", "10.6", "F must be between -1 and 10.5.", "min", "-1", "max", "10.5");
		check("EXACTLVALUE", "USD", "usd", "F must be USD.", "value", "USD");
		check("INVALUES", "GB", "IT", "F must be one of US,GB.", "values", "US,GB");
		check("ISNUMERIC", "-1.5e3", "1,5", "F is not a number.");
		check("INTEGER", "12", "12.0", "F is not an integer.");
	}

	@Test
	public void anEmptyFieldKeepsEveryRuleButNotNull() throws Exception {
		FieldBean field = new FieldBean();
		field.setPosition(1);
		field.setRuleName("INTEGER");
		assertTrue(new RuleObjectFactory().getValidateBean(field).isValid(new String[] { "" }));
	}

	@Test
	public void unknownRulesAndMissingParametersAreFatal() throws Exception {
		FieldBean field = new FieldBean();
		field.setRuleName("REGEXP");
		try {
			new RuleObjectFactory().getValidateBean(field);
			fail("unknown rule");
		} catch (FatalValidationException expected) {
		}
		field.setRuleName("MAXLENGTH");
		try {
			new RuleObjectFactory().getValidateBean(field);
			fail("no max");
		} catch (FatalValidationException expected) {
		}
	}
}
