/*
 * Abstract application context. Its constructor merges system properties and a class-path
 * Context.properties into a shared static property table, also copying the file's entries into
 * system properties, and picks the configuration file name. Subclasses load config and then call
 * init, which reads log4j properties and configures logging. getCTX lazily creates the class named
 * by comcat.ctx, defaulting to BeCTX.
 */
package hp.comcat.dax.fwk.common.ctx.util;

import hp.comcat.dax.fwk.common.util.CommonConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Appender;
import org.apache.log4j.Category;
import org.apache.log4j.PropertyConfigurator;

public abstract class CTX {

	/**
	 * Returned by getCTX; subclasses also assign it in their own init.
	 */
	protected static CTX instance = null;

    protected CommonConfig config;

    protected String configFile;
    protected String applicationName;

	/**
	 * Filled with system properties first and then Context.properties entries, so the file's
	 * values win on duplicate keys.
	 */
	protected static Properties applicationProps =
									new Properties();

	protected CTX()  {

	    System.out.println("SystemProperty comcat.home"+System.getProperty("comcat.home"));
		System.out.println("Loading Context.properties files");
	    InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream("Context.properties");
		System.out.println("Thread.currentThread().getContextClassLoader() "+ Thread.currentThread().getContextClassLoader().getParent());
		System.out.println("System.class.path"+System.getProperty("java.class.path"));
		System.out.println("java.library.path"+System.getProperty("java.library.path"));
		Properties props = System.getProperties();
		applicationProps.putAll(props);

		Properties prop = new Properties();
        if(is!= null)
        {
	        try{
		        prop.load(is);
		        Enumeration enumPropNames = prop.propertyNames();
		        String keyName = null;
		        while(enumPropNames.hasMoreElements())
		        {
		        	keyName = (String)enumPropNames.nextElement();
		        	System.setProperty(keyName, prop.getProperty(keyName));
		        }
	        }catch(IOException ie)
	  	    {
	  	    	ie.printStackTrace(System.out);
	  	    }
        }
		applicationProps.putAll(prop);

		configFile = getProperty("comcat.config");

		// A missing or blank comcat.config falls back to a path relative to the working directory.
		if (configFile == null || configFile.trim().equals(""))
		{
			configFile =  "conf/comcat-config.xml";
		}
		applicationName = getProperty("application.name");

		System.out.println("initializing the CTX through " + configFile + "for application name passed as "+applicationName);

	}

	public static CTX getCTX() {

		if (instance == null) {
			// A comcat.ctx system property takes precedence over the table entry. A class that
			// fails to load or instantiate is logged, and BeCTX is built instead.
			String ctxClassName = System.getProperty("comcat.ctx", getProperty("comcat.ctx"));

			if (ctxClassName == null || ctxClassName.trim().equals(""))
				ctxClassName = "hp.comcat.dax.fwk.common.ctx.util.BeCTX";

			try {
				System.out.println("ctx class is:" +  ctxClassName);
				Class instanceClass = Class.forName(ctxClassName);
				instance = (CTX) instanceClass.newInstance();
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
			if (instance == null) {
				System.out.println("as instance is null while creating through class.forname, default is BeCTX");
				instance = new BeCTX();
			}
		}
		return instance;
	}

	public CommonConfig getConfig() {
		return config;
	}

	public String getAppName() {
		return applicationName;
	}

	private String getlogconfFile()
	{
		String f = null;
		try
		{
			f = getProperty("log4jconf",null);
		}
		catch(NullPointerException e)
		{
			System.out.println("log4jconf is not passed.");
		}

		//if we can't find passed log4j configuration, default to using the one in the config directory
		if (f == null)
		    f = getConfigFile("log4j.conf");

	   return f;
	}


	public String getConfigFile(String file) {
		System.out.println("config="+config);
		// config must already be set. An empty directory returns the bare name; otherwise the
		// parts are joined with '/', so "conf" and "log4j.conf" give "conf/log4j.conf".
		String dir = config.getConfigDir();
		return (dir.trim().equals("")) ? file : dir+"/"+file;
	}


	protected void init() {
	    String fn = getlogconfFile();
		System.out.println("Loading log4j config file " + fn + " ...");

		Properties props = new Properties();

		try
		{
			// Uses the subclass's lookup; a null stream or a read failure leaves props empty, and
			// log4j is then configured from an empty set.
			InputStream  stream = getConfigStream(fn);
			if (stream != null)
			{
			  props.load(stream);
			  stream.close();
			}
		} catch (IOException e) {
		  // do nothing
		}

		PropertyConfigurator.configure(props);

	}


	public Category getLog() {
		return Category.getInstance("ComCat");
	}

	public Category getLog(String category) {
		return Category.getInstance(category);
	}

	public Category getLog(Class c) {
		return Category.getInstance(c);
	}

	public void setupLogs(Category log) {
		// Turns off additivity, then replaces the root category's appenders with this category's,
		// which remain attached to it as well.
		log.setAdditivity(false);
	    	Enumeration allAppenders = log.getAllAppenders();
		Category rootCat = Category.getRoot();
		rootCat.removeAllAppenders();
		System.out.println("Removed all appenders from root category");

		// move the given category's appenders to the root category
		while (allAppenders.hasMoreElements()) {
			Appender ap = (Appender) allAppenders.nextElement();
			System.out.println("Adding appender " + ap + " to root logger");
			rootCat.addAppender(ap);
		}
	}


	public static String getProperty (String key)
	{
		return applicationProps.getProperty(key);
	}

	public static String getProperty (String key , String defaultValue)
	{
		return applicationProps.getProperty(key,defaultValue);
	}

	public static void setProperty (String key, String value)
	{
		// Writes both the shared table and the JVM system properties, so getProperty and
		// System.getProperty agree afterwards.
		applicationProps.setProperty(key, value);
		System.setProperty(key,value);
	}

	public abstract List<InputStream> getDaxFiles();

	public abstract InputStream getConfigStream(String fileName);

}
