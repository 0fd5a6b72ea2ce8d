package hp.comcat.dax.fwk.common.db.util;

import hp.comcat.dax.fwk.common.db.dax.DaxConnection;
import hp.comcat.dax.fwk.common.db.dax.DaxConnectionPool;
import hp.comcat.dax.fwk.common.db.dax.DaxMgr;

public class DBUtil {
  /**
   * Doubles every single quote in the given string.
   **/
  public static String escapeSQLField(String value) {
    // Example: O'Neil becomes O''Neil.
    if (value == null) {
      return null;
    }
    char content[] = new char[value.length()];
    value.getChars(0, value.length(), content, 0);
    //the max possible size of the result is 2 times the original string
    StringBuffer result = new StringBuffer(content.length * 2);
    for (int i = 0; i < content.length; ++i) {
      //check if it is single quotes
      switch (content[i]) {
        // single quotes
        case '\'':
          result.append("''");
          break;
        default:
          result.append(content[i]);
      }
    }
    return result.toString();
  }

  /**
   * Modify the input string, ONLY if this string is enclosed with a pair of single quots
   * Otherwise, call escapeSQLField().
   */
  public static String escapeSQLFieldForBiz(String value) {
    // value must not be null. Example: 'it's' becomes 'it''s'. A lone ' is shorter than 2 chars,
    // so it takes the plain path and becomes ''.
    int end = value.length() - 1;
    int start = 1;
    String newValue = null;

    if (value.length() > 1 && value.startsWith("'") && value.endsWith("'")) {
      String rawValue = value.substring(start, end); // get raw string
      newValue = "'" + escapeSQLField(rawValue) + "'";       
    } else { // call escapeSQLField
      newValue = escapeSQLField(value);
    }
    return newValue;
  }

  public static String getDBInfo() {
    StringBuffer db = new StringBuffer();
    DaxConnection con = null;
    DaxConnectionPool conPool = null;

    try {
      DaxMgr mgr = DaxMgr.getInstance();
      conPool = mgr.getDaxConfig().getConnectionPool();
      con = conPool.getConnection();
    } catch (Exception e) {
      // "UnKnown" is returned only when getting a connection fails. Otherwise the result is empty.
      db.append("UnKnown");
    } finally {
      if (con != null) {
        conPool.releaseConnection(con);
      }
    }
    return db.toString();
  }

  private static String getHostName(String url) {
    // Expects an @host: form. For example, jdbc:oracle:thin:@dbhost:1521:ORCL gives dbhost.
    int start = url.indexOf("@");
    int end = url.indexOf(":", start);
    String name = url.substring(start + 1, end);
    return name;
  }

  /**
   * extract database SID from connection url string
   */
  private static String getSID(String url) {
    // Takes the text after the last colon, so ...:1521:ORCL gives ORCL.
    int start = url.lastIndexOf(":");
    String sid = url.substring(start + 1);
    return sid;
  }
}
