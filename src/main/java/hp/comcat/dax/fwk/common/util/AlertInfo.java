package hp.comcat.dax.fwk.common.util;

public class AlertInfo {
	//--Access-------------------------------------------//
	public String getID() {
		return(fID);
	}
	
	void setID(String id) {
		fID = id;
	}
	
	public int getPriority() {
		return(fPriority);
	}
	
	void setPriority(int p) {
		fPriority = p;
	}
	
	public String getName() {
		return(fName);
	}
	
	void setName(String name) {
		fName = name;
	}
	
	public String getDesc() {
		return(fDesc);
	}
	
	void setDesc(String desc) {
		fDesc = desc;
	}

	  /**
	   * @return Returns the maxAlertKey.
	   */
	  public Long getMaxAlertKey() {
	     return maxAlertKey;
     }

	  /**
	   * @return Returns the minAlertKey.
	   */
	  public Long getMinAlertKey() {
	     return minAlertKey;
     }

	  /**
	   * @param maxKey The maxAlertKey to set.
	   */
	  public void setMaxAlertKey(Long maxKey) {
	     maxAlertKey = maxKey;
     }

	  /**
	   * @param minKey The minAlertKey to set.
	   */
	  public void setMinAlertKey(Long minKey) {
	     minAlertKey = minKey;
     }
	//--Members------------------------------------------//
	private String fID;
	private String fName;
	private String fDesc;
	private int fPriority;
	private Long minAlertKey;
	private Long maxAlertKey;
	//--Implementation-----------------------------------//
	AlertInfo(String id) {
		setID(id);
		setDesc("desc-" + id);
	}
	
	public AlertInfo() {
  }
   /**
    * @return Returns the recordCount.
    */
   public int getRecordCount() {
      return recordCount;
   }
   /**
    * @param recordCount The recordCount to set.
    */
   public void setRecordCount(int recordCount) {
      this.recordCount = recordCount;
   }
	
	private int recordCount;
}
