/*
 * Holds FTP connection settings as a plain mutable bean: callers fill it through setters and read
 * values back through getters, with no validation. Directories are kept in a map and looked up by
 * an identifier string.
 */
package hp.comcat.dax.fwk.common.util;

import java.util.HashMap;

/**
 * Data class to transport FTP connection info.
 */
public class FtpInfo
{
   
    private String host;
    private String login;
    private String password;
    private int port;    
    private HashMap directories;    
    private int catalogUploadFrequency = 1500000;    
    private String classHandlerName;
    private String transferMode;
    private String stopFlag;
    
    public FtpInfo()
    {
    	// Starts with an empty map so that getDirectory returns null, rather than failing, before
    	// setDirectories is called.
    	directories = new HashMap();         
    }                                   
    
    public String getHost(){ return host;}
    public String getLogin(){ return login; }
    public String getPassword(){ return password; }
    public int getPort(){ return port; }
    /**
     * Returns null when nothing is stored under id; the cast expects every stored value to be a
     * String.
     */
    public String getDirectory(String id){ return (String)directories.get(id); }    
    public int getCatalogUploadFrequency(){ return catalogUploadFrequency; }    
    public String getClassHandlerName(){ return classHandlerName; }
    
    public void setHost( String value){ host = value; }
    public void setLogin( String value ){ login = value; }
    public void setPassword( String value ){ password = value; }
    public void setPort( int value ){ port = value; }    
    /**
     * Replaces the constructor's map outright, so later lookups read the caller's map.
     */
    public void setDirectories( HashMap value ){ directories = value; } 
    public void setCatalogUploadFrequency( int value){ catalogUploadFrequency = value; }    
    public void setClassHandlerName( String value){ classHandlerName = value; }

	public String getTransferMode() {
		return transferMode;
	}
	public void setTransferMode(String transferMode) {
		this.transferMode = transferMode;
	}
	public String getStopFlag() {
		return stopFlag;
	}
	public void setStopFlag(String stopFlag) {
		this.stopFlag = stopFlag;
	}

	
    
}
