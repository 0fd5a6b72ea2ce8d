/*
 * Presents a JDBC result set as an Iterator that copies each row into a bean through
 * DaxParsedStmt.resultSetRecordToBean. hasNext moves the cursor at most once and caches whether a
 * row exists, and next consumes that move or makes one itself. Plain next passes one bean, made in
 * the constructor, for every row, while next(true) fills a fresh instance. close releases the
 * result set and then calls DaxDB.cleanup.
 */
package hp.comcat.dax.fwk.common.db.dax;

import hp.comcat.dax.fwk.common.util.CatRuntimeException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

public class BulkResultSet implements Iterator
{
    private Object fResultBean;
    private ResultSet fRs;
    private DaxDB fDB;
    private DaxParsedStmt fDaxPstmt;
    /**
     * True while the cursor still has to be moved before the current row can be read. hasNext
     * clears it and next sets it again, so calling hasNext and then next moves the cursor only
     * once.
     */
    private boolean fNeedToGetNextRecord;
    private boolean fNextRecordAvailable;
    private Class   fRsltClass;

    BulkResultSet (DaxDB daxDB, DaxParsedStmt dax_pstmt, ResultSet rs,
                   Class rslt_class)
    {
        fDB           = daxDB;
        fRs           = rs;
        fDaxPstmt     = dax_pstmt;
        fNeedToGetNextRecord = true;
        fNextRecordAvailable = false;
        fRsltClass    = rslt_class;
        try {
            // This instance is passed to resultSetRecordToBean by plain next for every row.
            fResultBean = rslt_class.newInstance();
        } catch (Exception e) {
            throw new CatRuntimeException("failed to create new instance for "
                                          + rslt_class.toString(), e);
        }
    }


    /* Returns the result object with type of class
     * @return return type Object
     * @throws  CatRuntimeException in case of class non existent is thrown
     */
     private Object getObjectByClass()
    {
    Object resultBean = null;
     try
     {
      resultBean = fRsltClass.newInstance();
     }
     catch
     (Exception e)
     {
      throw new CatRuntimeException("failed to create new instance for "
                                       + fRsltClass.toString(), e);
     }
    return resultBean;
    }

    public boolean hasNext()
    {
        try {
            if (fNeedToGetNextRecord) {
                fNextRecordAvailable = fRs.next();
                fNeedToGetNextRecord = false;
            }
        } catch (SQLException e) {
            throw new CatRuntimeException("Can't move to next record!", e);
        }
        return fNextRecordAvailable;
    }

    public Object next ()
    {
        try {
            // When hasNext has already moved the cursor, only mark that row as consumed. Otherwise
            // advance here.
            if (! fNeedToGetNextRecord) {
                fNeedToGetNextRecord = true;
            } else {
                fNextRecordAvailable = fRs.next();
            }
        }
        catch (SQLException e) {
            throw new CatRuntimeException("Can't move to next record!", e);
        }
        return fDaxPstmt.resultSetRecordToBean (fResultBean, fRs);
    }

    /* Returns the result object with type of class
     * @param boolean accepts true or false
     * @return return type Object
     * @throws  CatRuntimeException in case of class non existent is thrown
     */
    public Object next (boolean newObj)
   {
   Object retObj = null;
    if(newObj)
    {
     Object rstBean = getObjectByClass();
     // Moves the cursor only if hasNext has not already done so. Setting the flag afterwards makes
     // the next call advance again.
     hasNext();
     fNeedToGetNextRecord = true;
     retObj = fDaxPstmt.resultSetRecordToBean (rstBean, fRs);
    }
    else
    {
     retObj = next();
    }
   return retObj;
   }


    public void remove ()
    {
        throw new CatRuntimeException ("Method is not implemented!");
    }

    public void close ()
    {
        try {
            fRs.close();
            fDB.cleanup(false);
        } catch (SQLException e) {
            // An SQLException from either call is printed rather than thrown.
            e.printStackTrace();
        }
    }

}
