/*
 * Holds one parameter's name, int type code, direction and value, all changeable through setters
 * after construction.
 */
package hp.comcat.dax.fwk.common.db.util;

public class DBParam {
  /**
   * Direction values for fIO; neither the constructor nor setIO checks that io is one of them.
   */
  public static final String IOTypeIn = "in";
  public static final String IOTypeOut = "out";

  private DBParam() {
  }

  public DBParam(String name, int type, String io, String value) {
    fName = name;
    fType = type;
    fValue = value;
    fIO = io;
  }

  private String fIO;
  private String fName;
  private int fType;
	/**
	 * Stored as a string whatever fType says.
	 */
	private String fValue;

  public String getIO() {
    return fIO;
  }

  public void setIO(String io) {
    fIO = io;
  }


  public String getName() {
    return fName;
  }

  public void setName(String name) {
    fName = name;
  }

  public int getType() {
    return fType;
  }

  public void setType(int type) {
    fType = type;
  }

  public String getValue() {
    return fValue;
  }

  public void setValue(String value) {
    fValue = value;
  }
}
