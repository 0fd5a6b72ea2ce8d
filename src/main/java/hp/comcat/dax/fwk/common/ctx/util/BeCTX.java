/*
 * Back-end singleton context that reads the configuration file named by the inherited configFile
 * into a BeConfig. It tries the file system first and falls back to a class-path resource, then
 * runs the base logging setup and registers itself. getDaxFiles and getConfigStream supply input
 * streams, preferring the file system over the context class loader.
 */
package hp.comcat.dax.fwk.common.ctx.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * Comcat application context bootstrap class.
 */

public class BeCTX extends CTX {
	public static BeCTX getBeCTX() {
		return getBeCTX(false);
	}

	/**
	 * With reset true, a new context is built and replaces the shared one. Otherwise the check
	 * outside the lock and the re-check inside it return an existing instance, so only one thread
	 * constructs it.
	 */
	public static BeCTX getBeCTX(boolean reset) {
		if (!reset && sBeCTX != null)
			return sBeCTX;
		synchronized (BeCTX.class) {
			if (!reset && sBeCTX != null)
				return sBeCTX;
			try {
				BeCTX ctx = new BeCTX();
				sBeCTX = ctx;
			} catch (RuntimeException e) {
				e.printStackTrace();
				e.fillInStackTrace();
				throw e;
			}
			return sBeCTX;
		}
	}

	protected BeCTX() {
		System.out.println("Loading comcat config file " + configFile + " ...");
		try{
			fConfig = new BeConfig(new FileInputStream(configFile));
		}catch (FileNotFoundException e) {
			e.printStackTrace();	
			System.out.println("Exception loading through file stream"+e.getMessage());
			System.out.println("Loading through context loader"+ configFile+ " ...");
			//configFile  is available in the jar file or is in the build path		
			fConfig = new BeConfig(Thread.currentThread().getContextClassLoader().getResourceAsStream(configFile));
		}
		
		// The base class reads config for the config directory and the log4j file, so config must
		// be assigned before super.init() configures logging.
		config = fConfig;
		super.init();
		init();
		System.out.println("initializing the BeCTX");
	}


	protected void init()
	{
		// Registers this object both as the back-end singleton and as the instance that CTX.getCTX
		// returns.
		sBeCTX = this;
		instance = this;
	}

	public BeConfig getBeConfig() {
		return fConfig;
	}



	/**
	 * @return the configured development time, or the current time if none is set.
	 */
	public Date getCurrentTime() {
		Date result = fConfig.getDevelopmentTime();
		if (result == null)
			result = new Date(System.currentTimeMillis());
		return result;
	}

	private BeConfig fConfig = null;

	private static volatile BeCTX sBeCTX = null;


	public List<InputStream> getDaxFiles() {

		ArrayList<InputStream> list = new ArrayList<InputStream>();
		String basePath = config.getConfigDir();

		// listFiles returns null when <configDir>/dax is missing or unreadable, and that case
		// selects the class-path branch below.
		File baseFolder = new File(basePath + File.separator + "dax");
		File fileSet[] = baseFolder.listFiles();
		if (fileSet != null)
		{
			for (int i = 0; i < fileSet.length; i++) {
				// Only names ending in -dax.xml are opened; a file that fails to open is logged
				// and skipped.
				if (!fileSet[i].getName().endsWith("-dax.xml"))
					continue;
				try {

					list.add(new FileInputStream(fileSet[i]));

				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		} 
		else
		{
			InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("daxFileList.properties");
		    Properties properties = new Properties();
		    try{
		          properties.load(in);

		        // FILE holds comma-separated names, and each is loaded as the resource dax/<name>;
		        // for example, "a-dax.xml,b-dax.xml" adds two entries. Any exception is logged,
		        // and the entries collected so far are returned.
		        String  daxFileToLoad= properties.getProperty("FILE");    
		        System.out.println("Dax Files List to load:"+daxFileToLoad);
		        String daxFileList[] = daxFileToLoad.split(",");
		        
		        for(int i=0; i<daxFileList.length;i++)
		        {
		        	System.out.println("Loading dax/"+daxFileList[i]+" from the class path");
		            in = Thread.currentThread().getContextClassLoader().getResourceAsStream("dax/" + daxFileList[i]); // a resource name, not a file path
		        	System.out.println("Loaded" + in);
		           list.add(in);
		        }
		    }catch(Exception e)
		    {
		          e.printStackTrace();
		        System.out.println("Exception loading dax files through context classloader");
		    }

		}
		return list;
	}

	public InputStream getConfigStream(String fileName) {

		InputStream is=null;

      // Tries the name as a file path, then as a class-path resource; the result is null when
      // neither is found.
      try{
    	  is=new FileInputStream(fileName);

      }catch(FileNotFoundException e)
      {
    	  System.out.println("Exception loading through file stream"+e.getMessage());
    	  System.out.println("Loading through context loader"+ fileName+ " ...");
    	  //configFile  is available in the jar file or is in the build path
    	  is = Thread.currentThread().getContextClassLoader().getResourceAsStream(fileName);
    	  System.out.println("Sucessfully loaded through contextLoader"+is);
      }
      return is;
    }

}
