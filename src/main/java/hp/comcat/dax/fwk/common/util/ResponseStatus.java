package hp.comcat.dax.fwk.common.util;

import java.util.StringTokenizer;

public class ResponseStatus {

  /**
   * Zero Data retrieved 
   */
  public static final String NON_EXIST = "001";

  /**
   * resource saved successfully in DB
   */
  public static final String ADD_OK = "100";
  /**
   * resource is not saved due to duplicate
   */
  public static final String NO_ADD_WITH_DUPLICATION = "101";
  /**
   * failed to add resource
   */
  public static final String ADD_FAIL = "199";
  /**
   * resouce is deleted successfully in DB
   */
  public static final String DELETE_OK = "200";
  /**
   * resource is not deleted as the resource does not exist
   */
  public static final String DELETE_ON_NON_EXIST = "201";
  /**
   * failed to delete resource
   */
  public static final String DELETE_FAIL = "299";
  /**
   * resource is updated successfully in DB
   */
  public static final String UPDATE_OK = "300";
  /**
   * resource is updated successfully with optimistic lock in DB
   */
  public static final String OPT_UPDATE_OK = "600";

  public static final String CQ6_OPT_UPDATE_OK = "625";

  /**
   * resource is not updated as the resource does not exist
   */
  public static final String UPDATE_ON_NON_EXIST = "301";
  /**
   * failed to update resource
   */
  public static final String UPDATE_FAIL = "399";

  /* BRE Rule Config status */

  /**
   * successful on validating the category data 
   */
  public static final String VALID_CATEGORY = "400";
  /**
   * failure of validating category data 
   */
  public static final String INVALID_CATEGORY = "401";
  
  
  /**
   * failed to pull products from a given catalog
   */
  public static final String PULL_PRODUCTS_FAILED = "1050";
  /**
   * catalog cannot be added to a CombinedOffering because its version is invalid
   */
  public static final String COMBINED_OFFERING_FAILED = "1051";

  /**
   * Pulled the more prods info the cache for P&A service 
   */
  public static final String PULLED_MORE_PRODS = "1052";
  
  
  /**
   * @returns the message associated with this response status.
   */
  public String getMessage() {
    return fMsg;
  }

  public void setMessage(String msg) {
    fMsg = msg;
  }
  
  public BizObject getBizObj() {
    return fBizObj;
  }

  public void setBizObj(BizObject bizObj) {
    fBizObj = bizObj;
  }


  /**
   * @returns the ID(Code) of the ResponseStatus.
   */
  public String getStatusID() {
    return fRsi.getID();
  }

  /**
   * @returns the Type of the ResponseStatus (Error, OK, Warning ...).
   */
  public int getType() {
    return fRsi.getType();
  }

  private String createMsg(String messageTemplate, String displayName) {
    return StrUtil.replace(messageTemplate, "#DISPLAY_NAME#", displayName);
  }
  
  private String createMsg(String messageTemplate) {
    StringTokenizer st = new StringTokenizer(messageTemplate,"#");
    String fieldName = null;
    String value = null;
    int p = 0;
    String msg = messageTemplate;
    
    while (st.hasMoreTokens()) {
    	fieldName = st.nextToken();
    	System.out.println(">>>>>>>>>>>>>>>>>>>>>>>> " + fieldName);
    	p = msg.indexOf("#" + fieldName + "#");
    	if (p > -1) {
            value = (String)fBizObj.getValue(fieldName);
            if (value == null) {
                value = "";
            }

        	msg = StrUtil.replace(msg, "#" + fieldName + "#", value);
    	}
    }

    return msg;
  }
  
  /**
   * A Response Status typically contains the ID and DISPLAY NAME of the Object that caused (or did not cause)
   *  the status to occur.
   * @param id The ID of the status to be retrieved
   * @param displayName The DISPLAY NAME of the Business Object that caused the response status
   *         to occur.
   */
  public ResponseStatus(String id, String displayName) {
    ResponseStatusInfoMgr mgr = ResponseStatusInfoMgr.getResponseStatusInfoMgr();
    fRsi = mgr.getResponseStatusInfo(id);
    setMessage(createMsg(fRsi.getMessageTemplate(), displayName));
  }

  /**
   * A Response Status typically contains the ID and DISPLAY NAME of the Object that caused (or did not cause)
   *  the status to occur.
   * @param id The ID of the status to be retrieved
   * @param bizObj The Business Object that caused the response status to occur.  Its attributes are substituted
   *               for the #field# placeholders in the message template.
   */
  public ResponseStatus(String id, BizObject bizObj) {
    ResponseStatusInfoMgr mgr = ResponseStatusInfoMgr.getResponseStatusInfoMgr();
    fRsi = mgr.getResponseStatusInfo(id);
    setBizObj(bizObj);
    setMessage(createMsg(fRsi.getMessageTemplate()));
  }

  private String fMsg = null;
  private ResponseStatusInfo fRsi = null;
  private BizObject fBizObj = null;

}
