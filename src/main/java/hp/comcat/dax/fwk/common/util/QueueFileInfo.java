/*
 * Holds the description of one queued file to fetch from an FTP server: its name, optional rename
 * target, directory, catalog id and load type, plus a set of status, event and publishing
 * attributes. Every field is set through a constructor or setter and read back through a getter.
 * No method checks or links the values, except getIsCatalog, which derives catalog status from the
 * catalog id, and toString. Instances are mutable and carry no synchronization.
 */
package hp.comcat.dax.fwk.common.util;

import java.util.Date;

public class QueueFileInfo {

	/**
	 * Load type values. The three-argument constructor defaults loadType to REGULAR_FILE_TYPE, but
	 * setLoadType accepts any string, not only these.
	 */
	public final static String REGULAR_FILE_TYPE = "REGULAR";
	public final static String FULL_FILE_TYPE = "FULL";
	public final static String EZDIRECT_FILE_TYPE = "EZDIRECT";
	public final static String PIPERLITE_FILE_TYPE = "PIPERLITE";
	public final static String ISCS_FILE_TYPE = "ISCS";

	private String fileName; // the file to be fetched on FTP server
	private String uploadedfileName; // if the file to be fetched on FTP server
										// has to be renamed
	private String directory; // the ftp server directory to look for the file
	private String catalogId; // if the file is a catalog, this is the catalog
								// id
	private String loadType;
	private String source;
	private String status;
	private Date   lastModifiedDate;
	private int    version;
	private boolean incremental;
	private String stdType;
	private String priceDescriptor;
	private String components;
	private String where;
	private String pubStatus;
	private Integer eventId;
	private String eventType;
	private Date diffTime;
	private String lastModifiedTimestamp;
	private String publisher;
	private String displaySource;
	private String priceTierFlag;

	/**
	 * Sets the fetch location and catalog id and defaults loadType to REGULAR. Every other field
	 * stays null, zero or false until its setter runs.
	 */
	public QueueFileInfo(String fileName, String directory,
			String catalogId) {

		this.fileName = fileName;
		this.directory = directory;
		this.catalogId = catalogId;
		this.loadType = QueueFileInfo.REGULAR_FILE_TYPE;
	}

	/**
	 * Leaves every field at its default. Unlike the three-argument constructor, loadType stays
	 * null until setLoadType is called.
	 */
	public QueueFileInfo()
    {
    }

	public String getPriceTierFlag() {
		return priceTierFlag;
	}

	public void setPriceTierFlag(String priceTierFlag) {
		this.priceTierFlag = priceTierFlag;
	}

	public Date getDiffTime() {
		return diffTime;
	}

    public void setDiffTime(Date diffTime) {
		this.diffTime = diffTime;
	}

	public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
    
    public String getPubStatus() {
        return pubStatus;
    }

    public void setPubStatus(String pubStatus) {
        this.pubStatus = pubStatus;
    }
	
	public String getComponents() {
		return components;
	}
	
	public void setComponents(String components) {
		this.components = components;
	}
	
	public String getWhere() {
		return where;
	}
	
	public void setWhere(String where) {
		this.where = where;
	}
	
	public String getPriceDescriptor() {
		return priceDescriptor;
	}
	
	public void setPriceDescriptor(String priceDescriptor) {
		this.priceDescriptor = priceDescriptor;
	}
	
	public String getStdType() {
		return stdType;
	}
	public void setStdType(String stdType) {
		this.stdType = stdType;
	}
	
	/**
	 * A catalog id counts only when it is non-null and non-empty, so null and "" both give false.
	 * The id is not trimmed, so " " gives true.
	 */
	public boolean getIsCatalog() {

		if ((this.catalogId != null) && (this.catalogId.length() > 0))
			return true;

		return false;
	}

	public String getCatalogId() {

		return this.catalogId;
	}

	public String getFileName() {

		return this.fileName;
	}
	
	public String getUploadedFileName() {

		return this.uploadedfileName;
	}

	public String getLoadType() {
		return this.loadType;
	}

	public String getSource() {
		return this.source;
	}

	public String getStatus() {
		return this.status;
	}

	public Date getLastModifiedData() {
		return this.lastModifiedDate;
	}

	public boolean getIncremental() {
		return this.incremental;
	}

	public int getVersion() {
		return this.version;
	}
	public void setCatalogId(String value) {
		catalogId = value;
	}

	public void setFileName(String value) {
		fileName = value;
	}
	
	public void setUploadedFileName(String value) {
		uploadedfileName = value;
	}

	public void setLoadType(String value) {
		loadType = value;
	}

	public void setSource(String value) {
		source = value;
	}

	public void setStatus(String value) {
		status = value;
	}

	public void setLastModifiedData(Date value) {
		lastModifiedDate = value;
	}
	
	public void setIncremental(boolean value) {
		incremental = value;
	}
	
	public void setVersion(int value) {
		version = value;
	}

	/**
	 * Writes the same fileName field as setFileName, so getFileName and toString return whichever
	 * of the two setters ran last.
	 */
	public void setNewCatalogFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getDirectory() {

		return this.directory;
	}

	/**
	 * Includes only fileName and catalogId, and null values print as the text null, e.g. "File:
	 * a.xml; Catalog: null".
	 */
	public String toString() {

		return "File: " + getFileName() + "; Catalog: " + getCatalogId();
	}

	public Integer getEventId() {
		return eventId;
	}

	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}
	
	/**
	 * Stored apart from lastModifiedDate; setting one does not change the other.
	 */
	public void setLastModifiedTimeStamp(String lastModifiedTimestamp) {
		this.lastModifiedTimestamp = lastModifiedTimestamp;		
	}
	
	public String getLastModifiedTimeStamp() {
		return this.lastModifiedTimestamp;
	}
	
	public void setPublisher(String publisher) {
		this.publisher = publisher;		
	}
	
	public String getPublisher() {
		return this.publisher;
	}
	
	public void setDisplaySource(String displaySource) {
		this.displaySource = displaySource;
	}
	
	public String getDisplaySource() {
		return this.displaySource;
	}
}
