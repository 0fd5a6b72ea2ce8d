package hp.comcat.dax.fwk.common.util;

import java.text.Format;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * String utilities used across the framework.
 */
public class StrUtil {

	/** @return true when the string is null or blank */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** @return true when the collection is null or has no element */
	public static boolean isListEmpty(Collection list) {
		return list == null || list.isEmpty();
	}

	/** Replaces every occurrence of the literal from by to. */
	public static String replace(String src, String from, String to) {
		if (src == null || from == null || from.length() == 0) {
			return src;
		}
		StringBuffer buf = new StringBuffer();
		int start = 0;
		int i;
		while ((i = src.indexOf(from, start)) != -1) {
			buf.append(src.substring(start, i)).append(to);
			start = i + from.length();
		}
		return buf.append(src.substring(start)).toString();
	}

	/** Splits on the literal delimiter, trimming each token; empty tokens are kept. */
	public static List split(String s, String delim) {
		List list = new ArrayList();
		if (s == null) {
			return list;
		}
		int start = 0;
		int i;
		while ((i = s.indexOf(delim, start)) != -1) {
			list.add(s.substring(start, i).trim());
			start = i + delim.length();
		}
		list.add(s.substring(start).trim());
		return list;
	}

	public static String objectToString(Format format, Object object) {
		if (object == null) {
			return null;
		}
		if (format == null) {
			return object.toString();
		}
		return format.format(object);
	}
}
