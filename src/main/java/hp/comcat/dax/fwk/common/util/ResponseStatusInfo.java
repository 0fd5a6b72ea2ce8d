package hp.comcat.dax.fwk.common.util;

/**
 * Represents all the information that can be determined from a 
 * response status.
 * 
 *  Message Template is a template message for displaying something to the client.  It contains the fields
 *  that should be substituted with values from the bizobj.
 */
public class ResponseStatusInfo {

  /**
   * Operation  successful with no problems
   */
  public static final int OK = 0;
  /**
   * Operation was successful but no resulting data was returned, or some other non-conclusive result
   */
  public static final int WARNING = 1;
  /**
   * Operation has failed completely
   */
  public static final int ERROR = 2;
  
  /**
   * @returns the ID that identifies this Status.
   */
  public String getID() {
    return fID;
  }

  void setID(String id) {
    fID = id;
  }

  /**
   * @returns the status Type which can be OK, WARNING, or ERROR.
   */
  public int getType() {
    return fType;
  }

  void setType(int type) {
    fType = type;
  }

  /**
   * @returns the NAME of the status.
   */
  public String getName() {
    return fName;
  }

  void setName(String name) {
    fName = name;
  }

  /**
   * @returns the TEMPLATE for this ResponseStatus.  Typically used to show the message to the client
   */
  public String getMessageTemplate() {
    return fMessageTemplate;
  }

  void setMessageTemplate(String messageTemplate) {
    fMessageTemplate = messageTemplate;
  }

  ResponseStatusInfo(String id) {
    setID(id);
  }

  private String fID;
  private String fName;
  private int    fType;
  private String fMessageTemplate;
}
