/*
 * Loads error-retry configuration rows through DaxMgr into an in-memory Hashtable, then answers
 * e-mail settings for each error code and retry count. The single shared instance first needs the
 * table name and select text from its setters. doActionDBUtil then runs the select and stores each
 * row under a key built by createKey. Each lookup rebuilds the same key, so the key prefix must be
 * set before loading and left unchanged afterwards.
 */
package hp.comcat.dax.fwk.common.db.util;

import hp.comcat.dax.fwk.common.db.dax.DaxDB;
import hp.comcat.dax.fwk.common.db.dax.DaxMgr;
import hp.comcat.dax.fwk.common.db.dax.DaxParsedStmt;
import hp.comcat.dax.fwk.common.util.StrUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Category;

public class ActionDBUtil {
  protected static Category fLog = Category.getInstance(ActionDBUtil.class.getClass());

  private static ActionDBUtil sActionDBUtil = null;
  private String errorInfoTable;
  private String errorInfoSelect;
  private String errorCodeKey;
  /**
   * Rows keyed by createKey; null until a load succeeds, and also null when the select returns no
   * rows.
   */
  private Hashtable table;

  /**
   * Lazily creates the one instance; synchronized so concurrent first calls get the same object.
   */
  public static synchronized ActionDBUtil getInstance() {
    if (sActionDBUtil == null) {
      return sActionDBUtil = new ActionDBUtil();
    } else {
      return sActionDBUtil;
    }
  }

  /**
   * Runtime failures from loading are printed and rethrown; a failed load leaves any earlier table
   * in place.
   */
  public void doActionDBUtil(DaxMgr daxMgr) {
    try {
      setupActionDBUtil(daxMgr);
    } catch (RuntimeException e) {
      e.printStackTrace();
      e.fillInStackTrace();
      throw e;
    }
  }

  private ActionDBUtil() {
  }

  private void setupActionDBUtil(DaxMgr daxMgr) throws RuntimeException {
    DaxDB db = daxMgr.getDaxDB();
    DaxParsedStmt stmt = null;

    // Both settings are required before loading; otherwise nothing is queried.
    if (StrUtil.isEmpty(errorInfoTable) || StrUtil.isEmpty(errorInfoSelect))
      throw new RuntimeException("Unable to get error retry info");

    ErrorRetryInfoBean retryInfoBean = new ErrorRetryInfoBean();
    stmt = daxMgr.makeParsedStmt(errorInfoTable, errorInfoSelect, null, null, null);

    List list = db.doSelect(stmt, retryInfoBean.getClass(), retryInfoBean);

    // Replaces the whole table, so a reload drops rows the select no longer returns.
    table = this.convertToHashtable(list);
  }

  protected ErrorRetryInfoBean getRetryInfoBean(int code, Integer retryCntInt) {
    // Returns null when nothing is loaded, the same result as when no row matches.
    if (table == null || table.size() < 1) {
      fLog.error("The config hashtable for configRetryInfo database table is null");
      return null;
    }
    return ((ErrorRetryInfoBean) table.get(this.createKey(new Integer(code), retryCntInt)));
  }

  /**
   * E-mail stays on unless the matching row's flag is N in either case, ignoring surrounding
   * spaces; a missing row or flag also yields true.
   */
  public boolean getEmailInfo(int code, Integer retryCntInt) {
    String emailFlag = null;
    ErrorRetryInfoBean errorBean = getRetryInfoBean(code, retryCntInt);
    if (errorBean != null && (emailFlag = errorBean.getCriEmail()) != null) {
      if ("N".equalsIgnoreCase(emailFlag.trim())) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns the trimmed value, or null when no row matches or the column is null.
   */
  public String getEmailFrom(int code, Integer retryCntInt) {
    String emailFrom = null;
    ErrorRetryInfoBean configBean = getRetryInfoBean(code, retryCntInt);
    if (configBean != null && (emailFrom = configBean.getEmailFrom()) != null)
      emailFrom = emailFrom.trim();
    return emailFrom;
  }

  public String getEmailTo(int code, Integer retryCntInt) {
    String emailTo = null;
    ErrorRetryInfoBean configBean = getRetryInfoBean(code, retryCntInt);
    if (configBean != null && (emailTo = configBean.getEmailTo()) != null)
      emailTo = emailTo.trim();
    return emailTo;
  }

  public String getEmailServer(int code, Integer retryCntInt) {
    String emailServer = null;
    ErrorRetryInfoBean configBean = getRetryInfoBean(code, retryCntInt);
    if (configBean != null && (emailServer = configBean.getEmailServer()) != null)
      emailServer = emailServer.trim();
    return emailServer;
  }

  /**
 * Description: build a Hashtable of retry info beans keyed by createKey()
 */
  protected Hashtable convertToHashtable(List list) {
    int len = -1;
    Hashtable resultTab = null;
    ErrorRetryInfoBean errorBean = null;

    // An empty or null list yields null rather than an empty table.
    if ((list != null) && ((len = list.size()) > 0)) {
      resultTab = new Hashtable();
      for (int i = 0; i < len; i++) {
        errorBean = (ErrorRetryInfoBean) list.get(i);
        // Rows sharing a code and count overwrite earlier ones.
        resultTab.put(createKey(errorBean.getCriErrCode(), errorBean.getCriCnt()), errorBean);
      }
    }

    return resultTab;
  }

  /**
   * Null parts become 0, so with prefix ERR, code 5 and a null count the key is ERR:5:0:, the same
   * key as for count 0.
   */
  protected String createKey(Integer code, Integer count) {
    if (code == null)
      code = new Integer(0);
    if (count == null)
      count = new Integer(0);

    return errorCodeKey + ":" + code + ":" + count + ":";
  }

  protected void displayList() {
    Enumeration en;
    int i = 0;
    if (table != null && table.size() >= 1) {
      for (en = table.keys(); en.hasMoreElements();) {
        fLog.info(" Counter i " + i + " key :");
        fLog.info(en.nextElement());
        i++;
      }

      // The counter is not reset, so with two entries the keys are logged as 0 and 1 and the
      // values as 2 and 3.
      en = table.elements();
      for (; en.hasMoreElements(); i++) {
        fLog.info(" Counter i " + i + " Value :");
        fLog.info(en.nextElement());
      }
    }
  }

  public void setErrorInfoSelect(String errorInfoSlect) {
    errorInfoSelect = errorInfoSlect;
  }

  public String getErrorInfoSelect() {
    return errorInfoSelect;
  }

  public String getErrorInfoTable() {
    return errorInfoTable;
  }

  public void setErrorInfoTable(String errorInfoTable) {
    this.errorInfoTable = errorInfoTable;
  }

  public String getErrorCodeKey() {
    return errorCodeKey;
  }

  public void setErrorCodeKey(String errorCodeKey) {
    this.errorCodeKey = errorCodeKey;
  }
}
