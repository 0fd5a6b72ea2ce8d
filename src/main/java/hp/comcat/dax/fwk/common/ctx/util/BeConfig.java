/*
 * Reads back-end settings from the XML configuration through CommonConfig's getString, joining a
 * fixed prefix and a child name into each path. Every string getter passes null as its default.
 * getDevelopmentTime is the one getter that parses its value, turning the text into a Date.
 */
package hp.comcat.dax.fwk.common.ctx.util;

import hp.comcat.dax.fwk.common.util.CommonConfig;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Back-end configuration: comcat-config.xml as read by BeCTX.
 */
public class BeConfig extends CommonConfig {
	private static final String sXpDevelopmentTime = "comcat-config/development-time";
	/**
	 * The two prefixes end in a slash so that child names append directly; for example, sXpHpsc
	 * plus "impact" gives comcat-config/hpsc/impact.
	 */
	private static final String sXpHpsc = "comcat-config/hpsc/";
	private static final String sXpPublisher = "comcat-config/publisher/";

	public BeConfig(InputStream is) {
		super(is);
	}

	/** @return the configured development time (yyyy-MM-dd HH:mm:ss), or null */
	public Date getDevelopmentTime() {
		String s = getString(sXpDevelopmentTime, null);
		// An empty value is treated the same as a missing one.
		if (s == null || s.length() == 0) {
			return null;
		}
		try {
			// A new formatter is made on each call because SimpleDateFormat keeps mutable state
			// and is not thread-safe. Parsing is lenient by default, so an out-of-range field
			// rolls over instead of failing. Text after a full match is ignored.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s);
		} catch (ParseException e) {
			// Only text that does not start with the pattern reaches this line, and it becomes an
			// unchecked exception that names both the path and the value.
			throw new RuntimeException(sXpDevelopmentTime + " is not a date: " + s);
		}
	}

	public String getHPSCConfigurationItem() {
		return getString(sXpHpsc + "configuration-item", null);
	}

	public String getHPSCImpact() {
		return getString(sXpHpsc + "impact", null);
	}

	public String getHPSCAssignedWorkgroup() {
		return getString(sXpHpsc + "assigned-workgroup", null);
	}

	public String getHPSCCategory() {
		return getString(sXpHpsc + "category", null);
	}

	public String getHPSCSubCategory() {
		return getString(sXpHpsc + "sub-category", null);
	}

	/** @return the service desk's mail address */
	public String getHPSCEmailServer() {
		return getString(sXpHpsc + "email-address", null);
	}

	public String getEprimePubUrl() {
		return getString(sXpPublisher + "eprime-url", null);
	}

	public String getIscsPubUrl() {
		return getString(sXpPublisher + "iscs-url", null);
	}

	public String getPiperlitePubUrl() {
		return getString(sXpPublisher + "piperlite-url", null);
	}
}
