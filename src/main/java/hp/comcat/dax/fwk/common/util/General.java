package hp.comcat.dax.fwk.common.util;

import java.text.NumberFormat;

/**
 * General helpers for the variable substitution of Variable and Data.
 */
public class General {

	/** @return false for the characters that continue a $NAME: letters, digits, '_' and '.' */
	public static boolean terminatingCharacter(char c) {
		return !(Character.isLetterOrDigit(c) || c == '_' || c == '.');
	}

	public static String replace(String src, String from, String to) {
		return StrUtil.replace(src, from, to);
	}

	/** @return true when the string is null or blank */
	public static boolean isWhitespace(String s) {
		return StrUtil.isEmpty(s);
	}

	/** Formats a number given as a string with the given fraction digits, without grouping. */
	public static String formatDouble(String value, int minFractionDigits, int maxFractionDigits) {
		NumberFormat format = NumberFormat.getInstance(java.util.Locale.US);
		format.setGroupingUsed(false);
		format.setMinimumFractionDigits(minFractionDigits);
		format.setMaximumFractionDigits(maxFractionDigits);
		return format.format(Double.parseDouble(value.trim()));
	}
}
