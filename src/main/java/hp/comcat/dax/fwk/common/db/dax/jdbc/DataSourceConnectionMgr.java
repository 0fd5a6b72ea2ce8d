/*
 * Looks up JDBC data sources through JNDI once, keyed by pool name, and hands out vendor
 * connections unwrapped from WebLogic pooled connections. getInstance builds the single instance
 * on its first call: the constructor creates the naming context, then createConnectionPool scans
 * the properties for keys ending in ".datasource" and fills dataSourceMap. getConnection draws a
 * pooled connection, unwraps it and records the pair in pooledConnections. release must be given
 * that same vendor connection so the matching pooled connection can be found and closed. All state
 * is static and shared by every caller in the process.
 */
package hp.comcat.dax.fwk.common.db.dax.jdbc;

import hp.comcat.dax.fwk.common.util.CatRuntimeException;
import hp.comcat.dax.fwk.common.util.StrUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import weblogic.jdbc.extensions.WLConnection;

public class DataSourceConnectionMgr {
    private static DataSourceConnectionMgr instance = null;

  private static HashMap<String, DataSource> dataSourceMap;

  private static Context context;

  // the pooled (WebLogic) connection of each vendor connection handed out
  private static Map pooledConnections = Collections.synchronizedMap(new HashMap());

  /**
   * Only the first call's props are used; later calls return the existing instance and ignore
   * their argument. Synchronized so that two first callers cannot build two instances.
   */
  public static synchronized DataSourceConnectionMgr getInstance(HashMap props) {
    if (instance == null) {
      instance = new DataSourceConnectionMgr(props);
    }

    return instance;
  }

  private DataSourceConnectionMgr(HashMap props) {
    dataSourceMap = new HashMap<String, DataSource>();
    String url = (String) props.get("connectionURL");
    String connectionFactory = (String) props.get("factory");
    // The context must exist before createConnectionPool runs, because each data source is looked
    // up through it.
    createContext(url, connectionFactory);
    createConnectionPool(props);

  }

  private void createContext(String provider_url, String context_factory) {
    try {
        // With neither value given, the default JNDI environment is used; otherwise both values go
        // into explicit context properties.
        if(provider_url == null && context_factory ==null)
            context = new InitialContext();
        else
            {
            Properties contextProp = new Properties();
            contextProp.put("java.naming.factory.initial", context_factory);
            contextProp.put("java.naming.provider.url", provider_url);

            System.out.println("look up prps are " + contextProp);

            context = new InitialContext(contextProp);
        }
    }
    catch (NamingException e) {
      e.printStackTrace(System.out);
      throw new CatRuntimeException("Can't create the naming context for " + provider_url, e);
    }

  }

  private void createConnectionPool(HashMap props) {

    System.out.println("inside createConnectionPool props=" + props);
    Iterator propNames = props.keySet().iterator();
    while (propNames.hasNext()) {
      String name = (String) propNames.next();
      if (name.endsWith(".datasource")) {
        // Strips the suffix, so the key "orders.datasource" gives the pool name "orders", and that
        // key's value is the JNDI name to look up.
        String poolName = name.substring(0, name.lastIndexOf("."));

        String dataSourceName = (String) props.get(poolName + ".datasource");
        System.out.println("***********Searching for " + dataSourceName);
        // A key with an empty JNDI name is skipped rather than failing startup.
        if (StrUtil.isEmpty(dataSourceName)) {
          continue;
        }
        if (dataSourceMap.containsKey(dataSourceName)) {
          continue;
        }
        DataSource dSource = null;
        try {

           dSource = (DataSource) context.lookup(dataSourceName);
          System.out.println("got data source for " + dataSourceName + " " +
                             dSource);
        }
        catch (NamingException e) {
          e.printStackTrace(System.out);
          throw new CatRuntimeException("Can't look up the data source " + dataSourceName, e);
        }

        // The map is keyed by pool name, which is what getConnection expects as its argument.
        dataSourceMap.put(poolName, dSource);
      }
    }


    System.out.println("\n\n *********************************\n" +
                       "DATASOURCE MAP SIZE\n " +
                       "*********************************\n" + dataSourceMap);
  }

   /**
    * name must be a pool name registered at startup. The cast below requires the data source to
    * return WebLogic connections.
    */
   public Connection getConnection(String name) {
    DataSource dSource = dataSourceMap.get(name);
    Connection vendorConnection = null;
    try {
      Connection connection = dSource.getConnection();

      // For Weblogic
      vendorConnection = ( (WLConnection) connection).getVendorConnection();
      // the pooled connection goes back to the pool when it is closed, see release()
      pooledConnections.put(vendorConnection, connection);
    }
    catch (SQLException sqlE) {
      sqlE.printStackTrace();
      throw new CatRuntimeException("Can't get a connection from the data source " + name, sqlE);
    }
    return vendorConnection;
  }

  /**
   * Returns the connection that getConnection() handed out to its pool.
   */
  public void release(Connection vendorConnection) throws SQLException {
    // The vendor connection is only the key; the pooled wrapper found under it is the one closed,
    // matching the pairing made in getConnection.
    Connection connection = (Connection) pooledConnections.remove(vendorConnection);
    connection.close();
  }
}
