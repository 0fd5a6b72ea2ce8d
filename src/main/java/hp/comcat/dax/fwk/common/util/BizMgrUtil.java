/*
 * Static helpers that build a ResponseStatus from a status code and a business object, either with
 * an explicit object name or by handing the object itself to the constructor.
 */
package hp.comcat.dax.fwk.common.util;

  public class BizMgrUtil {
    public static ResponseStatus getResponseStatus(String statusCode, BizObject bizObj, String objectName){
        ResponseStatus rs=new ResponseStatus(statusCode, objectName);
        rs.setBizObj(bizObj);
        return rs;
    }
    
    public static ResponseStatus getResponseStatus(String statusCode, BizObject bizObj){
        ResponseStatus rs=new ResponseStatus(statusCode, bizObj);
        return rs;
    }
  }
