/*
 * Front-end singleton context that loads the configuration file into FeConfig and configures
 * logging through the base init. It then quiets bean-utility logging, configures ReValidator from
 * form-rules.xml and notifies registered CTXListener objects. getFeCTX(true) rebuilds the context,
 * and init carries the previous instance's listener list over, so subscribers hear of each
 * rebuild. The development configuration is read lazily, and a servlet context can be stored
 * statically.
 */
package hp.comcat.dax.fwk.common.ctx.util;

import hp.comcat.dax.fwk.common.util.ConfigBase;
import hp.comcat.dax.fwk.common.web.util.validator.ReValidator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.ServletContext;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.log4j.Category;
import org.apache.log4j.Priority;

/**
 * Comcat application context bootstrap class.
 */
public class FeCTX extends CTX {

  // the copy of config that holds on for test/dev
  ConfigBase fConfigDev = null;

  FeConfig fConfig = null;


  //--------------------------
  //listener bookkeeping
  //--------------------------
  List fListenerTable;
  /**
   * Creation time in milliseconds, set first in the constructor.
   */
  long fTimestamp = 0;
  //--------------------------



  //
  // public static methods
  //
  public static FeCTX getFeCTX() {
    return getFeCTX(false);
  }



  /**
   * Uses the same double-checked creation as the back-end context; a runtime failure during
   * construction is logged and rethrown.
   */
  public static FeCTX getFeCTX(boolean reset) {
    if (!reset && sCTX != null)
      return sCTX;
    synchronized (FeCTX.class) {
      if (!reset && sCTX != null)
        return sCTX;
      try {
        FeCTX ctx = new FeCTX();
        sCTX = ctx;
        
      }
      catch (RuntimeException e) {
        e.printStackTrace();
        throw e;
      }
      return sCTX;
    }
  }



  protected FeCTX() {
    fTimestamp = System.currentTimeMillis();
    System.out.println("Loading comcat config file " + configFile + " ...");
    try{
    	// There is no class-path fallback here: a missing file aborts construction with a
    	// RuntimeException.
    	fConfig = new FeConfig(new FileInputStream(configFile));
    }catch (FileNotFoundException e) {
    	e.printStackTrace();
    	throw new RuntimeException("can't read the config file " + configFile, e);
    }
    config = fConfig;
    super.init();
    init();
  }



  
  protected void init() {
    String fn = getConfigFile("comcat-reports-config.xml");

    Category log = getLog("init");



    // no more spam on Struts/Validator
    Category logx = Category.getInstance(BeanUtils.class);
    logx.setPriority(Priority.INFO);
    logx = Category.getInstance(ConvertUtils.class);
    logx.setPriority(Priority.INFO);

    // static initializer for ReValidator based on
    // given config file
    fn = getConfigFile("form-rules.xml");


    log.debug("Initializing ReValidator based on " + fn + " ...");
    ReValidator.setDebug(0);
    ReValidator.configure(getConfigStream(fn));

    log.debug("Notifying all CTX listeners ...");
    // Reads sCTX before it is replaced, so a rebuilt context inherits the old listener list while
    // the first context starts an empty one. This must precede publishCTXUpdate, which iterates
    // the list.
    fListenerTable = (sCTX == null) ? new LinkedList() : sCTX.fListenerTable;
    sCTX = this;
    instance = sCTX;
    publishCTXUpdate();
    log.debug("Comcat initialization done.");
    
  }



  //
  // public methods
  //

  public FeConfig getFeConfig() {
    return fConfig;
  }



  public ConfigBase getConfigDev() {
    // Only a successful load is cached; when the file is absent the null result is not kept, so
    // each call tries again.
    if (fConfigDev != null)
      return fConfigDev;
    System.out.println("configuring comcat-config-dev.xml");
    String filePath = getConfigFile("comcat-config-dev.xml");
    InputStream is = getConfigStream(filePath);
    if (is == null) {
      // no configuration in development mode
      fConfigDev = null;
    }
    else
      fConfigDev = new ConfigBase(is);
    System.out.println("config dev is "+fConfigDev);
    return fConfigDev;
  }



  public void subscribeCTXUpdate(CTXListener listener) {
    // Subscribers are called on the next rebuild; the list allows duplicates, so a listener added
    // twice is notified twice.
    fListenerTable.add(listener);
  }



  private void publishCTXUpdate() {
    for (Iterator itr = fListenerTable.iterator(); itr.hasNext(); ) {
      CTXListener listener = (CTXListener) itr.next();
      listener.updateForCTX();
    }
  }



  private static volatile FeCTX sCTX = null;



  public static ServletContext getServletContext() {
    return servletContext;
  }



  public static void setServletContext(ServletContext sc) {
    servletContext = sc;
  }

  //
  // static attributes
  //
  protected static ServletContext servletContext = null;



  @Override
  public List<InputStream> getDaxFiles() {

	  ArrayList<InputStream> list= new ArrayList<InputStream>();

	  String basePath = config.getConfigDir();
	  // Opens each file in <configDir>/dax whose name ends in -dax.xml; any exception stops the
	  // scan and returns the streams opened so far.
	  File baseFolder = new File(basePath + File.separator+ "dax" );
	  File fileSet[] = baseFolder.listFiles();

	  try {

		  for (int i = 0; i < fileSet.length; i++) {
			  if (! fileSet[i].getName().endsWith("-dax.xml"))
				  continue;
				  list.add(new FileInputStream(fileSet[i]));

		  }
	  } catch (Exception e) {
		  e.printStackTrace();

	  }

	  return list;

}

@Override
  public InputStream getConfigStream(String fileName) {

	  // File-system lookup only: a missing file is logged and null is returned, which getConfigDev
	  // treats as no development configuration.
	  FileInputStream is=null;

	      try{
	    	  is=new FileInputStream(fileName);
	    	  
	      }catch(FileNotFoundException e)
	      {
	    	  e.printStackTrace();
	      }
	      return is;

 }


}
