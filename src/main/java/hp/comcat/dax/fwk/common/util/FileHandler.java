package hp.comcat.dax.fwk.common.util;

import hp.comcat.dax.fwk.common.error.EOFException;
import hp.comcat.dax.fwk.common.error.FatalValidationException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
	This class acts as an interface to the file open and file close
	operations.
*/
public class FileHandler implements ValidatorConstants {
   private String m_fileName;
   private String m_accessor;
   private int m_rowNum;
   private PrintWriter m_printWriter;
   private FileReader m_fileReader;
   private BufferedReader m_buffReader;

   /**
   \pre	p_fileName refers to a legitimate file
   \pre p_accessor is a known Accessor type READ/WRITE
   \post file p_fileName is opened in the particular mode (READ/WRITE)
   \post m_fileName set to p_fileName
   \post m_accessor set to p_accessor
   \post m_rowNum set to zero
   \post m_printWriter is set to the opened write handle
   */
   public FileHandler(String p_fileName, String p_accessor) throws FatalValidationException {
      m_fileName = p_fileName;
      m_accessor = p_accessor;
      m_rowNum = 0;
      try {
         if ( p_accessor == WRITE ) {
            m_printWriter = new PrintWriter( new BufferedWriter( new FileWriter( new File( m_fileName ) ) ) );
         } else if ( p_accessor == READ ){
            m_fileReader = new FileReader( new File( m_fileName ) );
            m_buffReader = new BufferedReader( m_fileReader );
         }
      } catch ( FileNotFoundException e ) {
         throw new FatalValidationException("FATAL: Failed to open file : " + m_fileName, e);
      } catch (IOException e) {
         throw new FatalValidationException("FATAL: Failed to open file : " + m_fileName, e);
      }
   }

   /**
   \pre File is written onto
   \post p_record written to file and current row counter is incremented
   */
   public void writeLine(String p_record) throws IOException{
      m_printWriter.println(p_record);
      m_rowNum++;
   }

   /**
   \pre File is read
   \post Next line is read from the READ mode opened file
   \post If end of file has been reached, an EOFException is thrown
   \post If line has been read successfully, current row counter is incremented
   */
   public String readLine() throws EOFException, IOException{
      String row;
      row = m_buffReader.readLine();
      if (row == null) {
         throw new EOFException();
      }
      m_rowNum++;
      return row;
   }

   /**
   \pre File is either written onto or read from
   \post File is closed in the particular mode (READ/WRITE)
   */
   public void closeFile() throws IOException {
      if (WRITE == m_accessor) {
         flush();
         m_printWriter.close();
      } else if (READ == m_accessor) {
         m_buffReader.close();
      }
   }

   /**
   \pre File is written onto
   \post Buffered contents are written to the file in the case of WRITE mode. Else function returns without doing anything
   */
   public void flush() {
      if (WRITE == m_accessor) {
         m_printWriter.flush();
      }
   }

   /**
   \post Return the current record number which has been read/written to the file
   */
   public int getCurrentRow() {
      return m_rowNum;
   }

   /**
   Accessor function
   */
   public String getFileName() {
      return m_fileName;
   }

   /**
   Accessor function
   */
   public String getAccessor() {
      return m_accessor;
   }

   /**
   Accessor function
   */
   public PrintWriter getWriteFileHandle() {
      return m_printWriter;
   }

   /**
   Accessor function
   */
   public BufferedReader getReadFileHandle() {
      return m_buffReader;
   }

   /**
   Accessor function
   */
   public String getEncoding() {
      return m_fileReader.getEncoding();
   }
}
