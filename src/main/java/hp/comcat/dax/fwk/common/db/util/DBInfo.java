/*
 * Holds the settings for one database connection: an ID fixed at construction, plus URL, login,
 * password and JDBC driver class name.
 */
package hp.comcat.dax.fwk.common.db.util;

public class DBInfo {
  public String getID() {
    return fID;
  }

  /**
   * Package-private, so code outside this package cannot change the ID.
   */
  void setID(String id) {
    fID = id;
  }


  public String getUrl() {
    return fUrl;
  }

  public void setUrl(String url) {
    fUrl = url;
  }

  public String getLogin() {
    return fLogin;
  }

  public void setLogin(String login) {
    fLogin = login;
  }

  public String getPassword() {
    return fPassword;
  }

  public void setPassword(String password) {
    fPassword = password;
  }

  public DBInfo(String id) {
    setID(id);
  }

  private DBInfo() {
  }

  /**
   * The password is always printed as asterisks.
   */
  public String toString() {
    return "ID=" + getID() + ", url=" + getUrl() + ", login=" + getLogin() + ", password=****";
  }

  public String getJDBCDriverName() {
    return fJDBCDriverName;
  }

  public void setJDBCDriverName(String jdbcdriver_name) {
    fJDBCDriverName = jdbcdriver_name;
  }

  /**
   * Default driver class, used unless a caller sets another.
   */
  private String fJDBCDriverName = "oracle.jdbc.driver.OracleDriver";
  private String fID;
  private String fUrl;
  private String fLogin;
  private String fPassword;
}
