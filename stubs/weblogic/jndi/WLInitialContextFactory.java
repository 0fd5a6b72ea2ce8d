/*
 * Stand-in for WebLogic's JNDI initial context factory, which cannot be had outside a WebLogic
 * server. Its context looks up any data source name as a DataSource over the JDBC URL given as
 * the provider URL; the connections it hands out implement WLConnection, whose
 * getVendorConnection() returns the JDBC connection underneath.
 */
package weblogic.jndi;

import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;
import javax.sql.DataSource;

import weblogic.jdbc.extensions.WLConnection;

public class WLInitialContextFactory implements InitialContextFactory {

	public Context getInitialContext(Hashtable env) throws NamingException {
		final String url = (String) env.get(Context.PROVIDER_URL);
		return new InitialContext(true) {
			// The name is ignored, so every lookup, bound or not, gives a new DataSource.
			// WebLogic's own context contacts the server, checks the environment's credentials and
			// throws NameNotFoundException for an unbound name.
			public Object lookup(String name) {
				return new UrlDataSource(url);
			}
		};
	}

	static class UrlDataSource implements DataSource {
		private final String url;

		UrlDataSource(String url) {
			this.url = url;
		}

		public Connection getConnection() throws SQLException {
			return wrap(DriverManager.getConnection(url));
		}

		public Connection getConnection(String user, String password) throws SQLException {
			return wrap(DriverManager.getConnection(url, user, password));
		}

		private static Connection wrap(final Connection vendor) {
			return (Connection) Proxy.newProxyInstance(WLConnection.class.getClassLoader(),
					new Class[] { Connection.class, WLConnection.class }, new InvocationHandler() {
						public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
							if (m.getName().equals("getVendorConnection")) {
								return vendor;
							}
							try {
								return m.invoke(vendor, args);
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
						}
					});
		}

		public PrintWriter getLogWriter() {
			return DriverManager.getLogWriter();
		}

		public void setLogWriter(PrintWriter out) {
			DriverManager.setLogWriter(out);
		}

		public void setLoginTimeout(int seconds) {
			DriverManager.setLoginTimeout(seconds);
		}

		public int getLoginTimeout() {
			return DriverManager.getLoginTimeout();
		}

		public Logger getParentLogger() throws SQLFeatureNotSupportedException {
			throw new SQLFeatureNotSupportedException();
		}

		public Object unwrap(Class iface) throws SQLException {
			throw new SQLException("not a wrapper");
		}

		public boolean isWrapperFor(Class iface) {
			return false;
		}
	}
}
