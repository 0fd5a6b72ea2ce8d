package hp.comcat.dax.fwk.common.util;

import hp.comcat.dax.fwk.common.error.FatalValidationException;

import java.io.IOException;

/**
	This class takes care of all logging. Each object instance is connected to the
	log file	provided at construction time.
	\invariant Singleton object
*/
public class LogHandler {
   private static LogHandler m_logger  = null;
   private String m_logFileName        = null;
   private FileHandler m_logFileHandler = null;

   /**
   \post Current log handle object is returned when one already exists
   \post Otherwise a new object is created, connects to file p_logFileName and returned
   */
   public static synchronized LogHandler getLogger(String p_logFileName) throws FatalValidationException{
      // Synchronization makes sure only one instance is ever created. The file name is used only
      // on the first successful call, and later names are ignored.
      if ( null == m_logger ) {
         // If construction throws, m_logger stays null, so the next call tries again.
         m_logger = new LogHandler(p_logFileName);
      }
      return m_logger;
   }

   /**
   \pre p_logMessage is a valid string
   \pre File pointed to by m_logFileHandler is open in mode for writing and is not full
   \post p_logMessage is written to the log file
   */
   public void log(String p_logMessage) throws FatalValidationException {
      try {
         m_logFileHandler.writeLine(p_logMessage);
      } catch (IOException e) {
         // The file name is included in the message so the failing log can be identified.
         throw new FatalValidationException("Failed to write to log file -" + m_logFileName, e);
      }
   }

   /**
   \pre File pointed to by m_logFileHandler is open in mode for writing and is not full
   \post e.printStackTrace() is written to the log file.
   */
   public void log(Exception p_exception) {
      p_exception.printStackTrace(m_logFileHandler.getWriteFileHandle());
   }

   /**
   \pre File pointed to by m_logFileHandler is open in mode for writing and is not full
   \post Buffered contents are written to the file
   */
   public void flush() {
      m_logFileHandler.flush();
   }

   /**
   \pre File pointed to by m_logFileHandler is opened in mode for writing
   \post File is closed
   */
   public void close() throws FatalValidationException {
      try {
         // m_logger is not cleared here, so getLogger keeps returning this closed instance
         // afterwards.
         m_logFileHandler.closeFile();
      } catch (IOException e) {
         throw new FatalValidationException("IO Exception in closing log file - " + m_logFileName, e);
      }
   }

   /**
   \pre File name with name pointed to by p_logFileName is opened for write
   \post The Log file handle m_logFileHandler is created for prescribed file p_logFileName
   */
   private LogHandler(String p_logFileName) throws FatalValidationException {
      // The constructor is private so that instances are obtained only through getLogger.
      m_logFileName = p_logFileName;
      m_logFileHandler = new FileHandler(p_logFileName, ValidatorConstants.WRITE);
   }
}
