/*
 * Stand-in for WebLogic's WLConnection (weblogic.jdbc.extensions), which cannot be had:
 * a pooled connection that hands out the vendor's JDBC connection underneath it.
 */
package weblogic.jdbc.extensions;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Declares only getVendorConnection, unlike WebLogic's interface, which has more.
 */
public interface WLConnection {
	Connection getVendorConnection() throws SQLException;
}
