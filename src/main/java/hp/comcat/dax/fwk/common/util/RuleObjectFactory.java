/*
 * getValidateBean finds the RULES row whose id equals the FieldBean's rule name and wraps that row
 * in a Rule. A Rule builds its message arguments once, putting the field name first and then each
 * parameter's value in the row's order. isValid trims the field at that position and applies the
 * check. errorMessage formats the message id's property with those arguments, so {0} is the field
 * name and {1} and {2} are the parameters.
 */
package hp.comcat.dax.fwk.common.util;

import hp.comcat.dax.fwk.common.error.FatalValidationException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * Makes the rule object of a FieldBean. Each rule reads its field by position (from 1) and
 * its parameters from the FieldBean's attributes; an empty field keeps every rule but NOTNULL.
 */
public class RuleObjectFactory implements ValidatorConstants {

	// rule id, message id, then the names of the rule's parameters
	private static final String[][] RULES = {
		{ RULEID_NOTNULL, ERROR_MESSAGEID_NOTNULL },
		{ RULEID_MAXLENGTH, ERROR_MESSAGEID_MAXLENGTH, "max" },
		{ RULEID_MINLENGTH, ERROR_MESSAGEID_MINLENGTH, "min" },
		{ RULEID_EXACTLENGTH, ERROR_MESSAGEID_EXACTLENGTH, "length" },
		{ RULEID_RANGE, ERROR_MESSAGEID_RANGE, "min", "max" },
		{ RULEID_DATEFORMAT, ERROR_MESSAGEID_DATEFORMAT, "format" },
		{ RULEID_VALUERANGE, ERROR_MESSAGEID_VALUERANGE, "min", "max" },
		{ RULEID_EXACTLVALUE, ERROR_MESSAGEID_EXACTVALUE, "value" },
		{ RULEID_INVALUES, ERROR_MESSAGEID_INVALUES, "values" },
		{ RULEID_ISNUMERIC, ERROR_MESSAGEID_ISNUMERIC },
		{ RULEID_INTEGER, ERROR_MESSAGEID_INTEGER } };

	/**
	 * This is a linear scan that takes the first match, and an unknown or null rule name ends in a
	 * FatalValidationException.
	 */
	public RuleValidationInterface getValidateBean(FieldBean p_field) throws FatalValidationException {
		for (int i = 0; i < RULES.length; i++) {
			if (RULES[i][0].equals(p_field.getRuleName())) {
				return new Rule(p_field, RULES[i]);
			}
		}
		throw new FatalValidationException("FATAL: Unknown rule " + p_field.getRuleName() + " for field "
				+ p_field.getFieldName());
	}

	private static class Rule implements RuleValidationInterface {
		private FieldBean m_field;
		private String[] m_rule;
		private Object[] m_args;

		Rule(FieldBean p_field, String[] p_rule) {
			m_field = p_field;
			m_rule = p_rule;
			// A RANGE row has four entries, which gives three arguments: the field name, min and
			// max.
			m_args = new Object[p_rule.length - 1];
			m_args[0] = p_field.getFieldName();
			for (int i = 2; i < p_rule.length; i++) {
				// Parameter names start at row index 2 and shift down one slot, so p_rule[2]
				// becomes m_args[1].
				m_args[i - 1] = p_field.getAttributeValue(p_rule[i]);
			}
		}

		public boolean isValid(String[] p_fields) throws FatalValidationException {
			// Positions count from 1, and a position outside the row throws
			// ArrayIndexOutOfBoundsException, which is not caught here.
			String v = p_fields[m_field.getPosition() - 1].trim();
			if (v.length() == 0) {
				return !RULEID_NOTNULL.equals(m_rule[0]);
			}
			try {
				// The default branch can be reached only by INTEGER, because Rules are built only
				// from RULES rows.
				switch (m_rule[0]) {
				case RULEID_NOTNULL:
					return true;
				case RULEID_MAXLENGTH:
					// With max="10", a trimmed value of 11 characters fails.
					return v.length() <= number(1).intValue();
				case RULEID_MINLENGTH:
					return v.length() >= number(1).intValue();
				case RULEID_EXACTLENGTH:
					return v.length() == number(1).intValue();
				case RULEID_RANGE:
					// RANGE checks the length between min and max inclusive, so with min 2 and max
					// 4, "abc" passes.
					return v.length() >= number(1).intValue() && v.length() <= number(2).intValue();
				case RULEID_DATEFORMAT:
					SimpleDateFormat format = new SimpleDateFormat((String) m_args[1]);
					format.setLenient(false);
					ParsePosition pos = new ParsePosition(0);
					// Parsing is strict, and the index must reach the end, so trailing text after
					// a full match fails.
					return format.parse(v, pos) != null && pos.getIndex() == v.length();
				case RULEID_VALUERANGE:
					BigDecimal value = new BigDecimal(v);
					// compareTo ignores scale, so "1.50" equals a bound of "1.5".
					return value.compareTo(number(1)) >= 0 && value.compareTo(number(2)) <= 0;
				case RULEID_EXACTLVALUE:
					// The trimmed value is compared case-sensitively with the untrimmed attribute.
					return v.equals(m_args[1]);
				case RULEID_INVALUES:
					return m_field.getAttributeValues("values").contains(v);
				case RULEID_ISNUMERIC:
					new BigDecimal(v);
					return true;
				default: // RULEID_INTEGER
					new BigInteger(v);
					return true;
				}
			} catch (NumberFormatException e) {
				return false;
			}
		}

		private BigDecimal number(int i) {
			return new BigDecimal(((String) m_args[i]).trim());
		}

		public String errorMessage() throws FatalValidationException {
			// With MAXLENGTH, {0} is the field name and {1} the max value.
			return MessageFormat.format(PropertyReader.getProperty(m_rule[1]), m_args);
		}
	}
}
