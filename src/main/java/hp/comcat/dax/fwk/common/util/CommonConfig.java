/*
 * Adds the framework's own settings on top of ConfigBase's XML lookups, reading each value lazily
 * and caching it in a field. Directories chain together: the home dir, the config dir built
 * beneath it, and getPath, which resolves relative paths against the config dir, so the DAX config
 * file name comes out absolute when it is given relatively. Flags and the locale fall back to
 * defaults when their element is missing or empty, while the email server is required.
 */
package hp.comcat.dax.fwk.common.util;

import java.io.File;
import java.io.InputStream;

import org.dom4j.Node;

// notes:
//    getHomeDir returns string without trailing separator
//    getConfigDir returns string without "/"

public abstract class CommonConfig extends ConfigBase {
  private static final String sXpHomeDir = "comcat-config/home-dir";
  private static final String sXpConfigDir = "comcat-config/config-dir";
  private static final String sXpDaxConfigFile = "comcat-config/dax-config-file";

  private static final String sXpEmailServer = "comcat-config/email/email-server";
  private static final String sXpEnableInstanceLog = "comcat-config/enable-instance-log";
  private static final String sXpEnableStageTimingLog = "comcat-config/enable-stage-timing-log";
  private static final String sXpDefaultLocale = "comcat-config/default-locale";

  public CommonConfig(Node a_node) { super(a_node); }

  public CommonConfig(InputStream is) {
  	super(is);
  }

  public String getHomeDir() {
  	// Even the empty string produced when the home-dir element is missing gets cached, so a failed
  	// lookup is printed once and not retried.
  	if(fHomeDir != null) return fHomeDir;

  	String f = "";
    try {
    	f = getString(sXpHomeDir);
    	// Example: "/opt/app/" becomes "/opt/app" on a system whose separator is "/".
    	if(f.endsWith(File.separator)) f = f.substring(0, f.length()-1);
    } catch(Exception e) {
    	e.printStackTrace();
    }

    	fHomeDir = f;
    	return fHomeDir;
  }

  public String getConfigDir() {
    if (fConfigDir != null) {
    System.out.println("getConfigDir-----------"+fConfigDir);
    	return fConfigDir;
    }
      
    // Calls super.getPath on purpose: this class's getPath resolves relative paths through
    // getConfigDir, which would recurse while fConfigDir is still null.
    fConfigDir = getHomeDir() + "/"+ super.getPath(sXpConfigDir);
    return fConfigDir;
  }


  public String getDaxConfigFileName() {
    if (fDaxConfigFile != null) return fDaxConfigFile;

    fDaxConfigFile = getPath(sXpDaxConfigFile);

    return fDaxConfigFile;
  }


  public String getEmailServer() {
    // Nothing is cached unless a non-empty value is found, so each call retries; a missing element
    // already fails inside getString.
    if (StrUtil.isEmpty(fEmailServer)) {
      String emailServer = getString(sXpEmailServer);
      if (StrUtil.isEmpty(emailServer)) {
        throw new RuntimeException(sXpEmailServer + " has not been defined in the config file");
      }
      fEmailServer = emailServer;
    }
    return fEmailServer;
  }

  public boolean isEnabledInstanceLog() {
    if (StrUtil.isEmpty(fEnableInstanceLog)) {
      String enableInstanceLog = getString(sXpEnableInstanceLog, "false");
      if (StrUtil.isEmpty(enableInstanceLog)) {
        fEnableInstanceLog = "false";
      } else {
        fEnableInstanceLog = enableInstanceLog;
      }
    }
    // Boolean parsing accepts only "true" in any case; "yes" or "1" yield false here, unlike
    // ConfigBase.getBoolean.
    return new Boolean(fEnableInstanceLog).booleanValue();
  }

  public boolean isEnabledStageTiming() {
    if (StrUtil.isEmpty(fEnableStageTiming)) {
      String enableStageTimingLog = getString(sXpEnableStageTimingLog, "false");
      if (StrUtil.isEmpty(enableStageTimingLog)) {
        fEnableStageTiming = "false";
      } else {
        fEnableStageTiming = enableStageTimingLog;
      }
    }
    return new Boolean(fEnableStageTiming).booleanValue();
  }

  public String getDefaultLocale() {
    if (StrUtil.isEmpty(fDefaultLocale)) {
      String defaultLocale = getString(sXpDefaultLocale, "EN_US");
      if (StrUtil.isEmpty(defaultLocale)) {
         fDefaultLocale = "EN_US";
      } else {
      fDefaultLocale = defaultLocale;
      }
    }
    return fDefaultLocale;
  }
  //plsql profiler flag
  public boolean getPlsqlProfilerFlag() {
      try{
          if (fPlsqlProfilerFlag == null){
              // A missing element makes getString throw; the catch leaves the field null, so the
              // next call looks it up and prints the trace again, and new Boolean(null) yields
              // false.
              fPlsqlProfilerFlag = getString(sPlsqlProfilerFlag);
              if (fPlsqlProfilerFlag ==null)
              	fPlsqlProfilerFlag ="false";
          }
      } catch(Exception e) {
          e.printStackTrace();
      }
      return (new Boolean(fPlsqlProfilerFlag)).booleanValue();
  }


    // relative paths are resolved against the config dir
    public String getPath(String fPath) {
    	String path = super.getPath(fPath);
    	if(!path.startsWith("/")) path = getConfigDir() + "/" + path;

    return path;
    }
    private String fPlsqlProfilerFlag = null ;
    private static final String sPlsqlProfilerFlag =
    "comcat-config/plsqlprofiler-flag";
    private String fHomeDir = null;
    private String fConfigDir = null;
    private String fDaxConfigFile = null;
    private String fEmailServer = null;
    private String fEnableInstanceLog = null;
    private String fEnableStageTiming = null;
    private String fDefaultLocale = null;
}
