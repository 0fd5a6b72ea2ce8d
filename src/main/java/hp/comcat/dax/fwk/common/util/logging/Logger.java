package hp.comcat.dax.fwk.common.util.logging;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger
{
  private static String logFile = null;

  /**
   * @param msg
   */
  public static void debug(String msg)
  {
    trace(msg);
  }
  /**
   * @param msg
   */
  public static void error(String msg)
  {
    trace("ERROR: " + msg);
  }

  /**
   * @param logFile set the log file
   */
  public static void setLogFile(String logFile)
  {
    Logger.logFile = logFile ;
    System.out.println("Directing Events Framework Logging to " + Logger.logFile);
  }

  public static String getLogFile()
  {
    if( logFile == null)
    {
      System.out.println("WARNING: Events Framework Logging file not set properly, using /tmp/evf.log");
      logFile = "/tmp/evf.log";
    }
    return logFile;
  }

  /**
   * @param msg
   */
  public static void info(String msg)
  {
    trace(msg);
  }
  /**
   * @param msg
   */
  public static void error(String msg, Throwable t)
  {
    // Print it always to the console
    t.printStackTrace();
    trace(msg + ": " + t.getMessage());
    trace(toString(t));
  }
  /**
   * @param t
   */
  public static void error(Throwable t)
  {
    // Print it always to the console
    t.printStackTrace();
    trace(t.getMessage());
    trace(toString(t));
  }

  /** Convert Throwable to String 
   * 
   * @param t throwable
   * @return
   */
  public static String toString(Throwable t)
  {
    try
    {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      t.printStackTrace(pw);
      pw.close();
      return sw.toString();
    }
    catch( Throwable t2)
    {
      t2.printStackTrace();
    }
    return t.getMessage();
  }

  /**
   * @param msg
   */
  public static void warning(String msg)
  {
    trace("WARNING: " + msg);
  }

  /**
   * Does nothing; trace output is discarded.
   * 
   * @param msg
   */
  public static void trace(String msg)
  {
  }
}
