/*
 * Runs a stored procedure through a JDBC call escape string with a fixed number of input slots,
 * followed by one integer out slot and optionally one VARCHAR out slot. Callers record typed
 * inputs with the setX methods and set the slot count with setTotalParameter, then call
 * executeUpdate or executeQuery. Those methods build the statement, blank every input slot, bind
 * the recorded values in the order they were added, register the outputs, execute, and close the
 * statement. A connection taken from the pool is released after each execution, while a connection
 * passed to the constructor is left open for the caller. toString and toPLSQLCode render the same
 * call as debugging text.
 */
package hp.comcat.dax.fwk.common.db.dbobj;

import hp.comcat.dax.fwk.common.db.dax.DaxConnection;
import hp.comcat.dax.fwk.common.db.dax.DaxConnectionPool;
import hp.comcat.dax.fwk.common.db.dax.DaxMgr;
import hp.comcat.dax.fwk.common.db.util.DBUtil;
import hp.comcat.dax.fwk.common.util.FormatUtil;

import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CatStoreProcedure {

    /**
     * Set only by the pool-based constructor; it supplies connections in getConnection and takes
     * them back in releaseConnection.
     */
    private DaxConnectionPool conPool;
    private DaxConnection con;
    // used for create multiple store procedures on the same connection
    private boolean localConnection = true;

    /**
     * Holds Parameter entries in the order they were added. The list is never cleared, so reusing
     * an instance sends every earlier value again along with new ones.
     */
    private List parameterList = new ArrayList();
    private String procedureName = null;
    /**
     * Number of input slots. The integer out slot sits at totalParameters + 1.
     */
    private int totalParameters = 0;

    /**
     * When true, the call gets one more VARCHAR out slot right after the integer one.
     */
    private boolean fAllowExtraStrOut = false;
    private String fExtraStrOutValue = null;


    /**
     * Constructor for CatStoreProcedure.
     */
    public CatStoreProcedure(String procedureName)
        throws Exception
    {
        // Takes a connection from the configured pool right away, so it throws if none can be
        // obtained.
        this.procedureName = procedureName;
        init();
    
    }

    public CatStoreProcedure(DaxConnection con, String procedureName)
        throws Exception
    {
        this.procedureName = procedureName;
        // Marks the connection as owned by the caller, so releaseConnection leaves it open.
        this.localConnection = false;
        this.con = con;
    }

    public void setAllowExtraStrOut(boolean flag) {
        fAllowExtraStrOut = flag;
    }

    public String getExtraStrOutValue() {
        // Reading the extra output is allowed only while the feature is on; otherwise this throws.
        if(fAllowExtraStrOut == false) {
            throw new RuntimeException("cannot call getExtraStrOutValue() because AllowExtraStrOut is not enabled");
        }
        return fExtraStrOutValue;
    }


    public void setString(int position, String parameter) {
        // Stores the escaped text, so the escaped form is what gets bound.
        String newParm = DBUtil.escapeSQLField(parameter);
        Parameter parm = new Parameter(position, Parameter.STRING, newParm);
        parameterList.add(parm);
    }

    public void setFloat(int position, float parameter) {
        Float parObj = new Float(parameter); 
        Parameter parm = new Parameter(position, Parameter.FLOAT, parObj);
        parameterList.add(parm);
    }

	public void setDouble(int position, double parameter) {
        Double parObj = new Double(parameter); 
        Parameter parm = new Parameter(position, Parameter.DOUBLE, parObj);
        parameterList.add(parm);
	}

    public void setDate(int position, Date parameter) {
        // Dates are stored and later bound as database-formatted strings, not as JDBC dates.
        String dateString = FormatUtil.dateTimeToStrDB(parameter);
        Parameter parm = new Parameter(position, Parameter.DATE, dateString);
        parameterList.add(parm);
    }

    public void setInt(int position, int parameter) {
        Integer parObj = new Integer(parameter); 
        Parameter parm = new Parameter(position, Parameter.INT, parObj);
        parameterList.add(parm);
    }

    public void setArray(int position, List parameter) {
        // The list itself is kept and is only turned into a SQL array when it is bound.
        Parameter parm = new Parameter(position, Parameter.ARRAY, parameter);
        parameterList.add(parm);
    }

    /**
     * Must be called before executing. Otherwise the call string has only the out slot, and
     * nothing is blanked.
     */
    public void setTotalParameter(int total) {
        totalParameters = total;
    }

    /**
     * For example, 3 input slots put the integer out slot at 4 and the optional string slot at 5.
     */
    private int getOutParamPos() {
        return (totalParameters + 1);
    }

    private int getReturnValue(CallableStatement calStmt) throws Exception {
        int retValue = -1;
        try {
        int pos = getOutParamPos();
            System.out.println(" get rer - totalParameter: " + totalParameters);
        retValue = calStmt.getInt(pos);
            System.out.println(pos + ": out=" + retValue);
            // Resets the extra value to null when the feature is off, so a stale value never
            // survives a later call.
            if(fAllowExtraStrOut) {
                pos++;
                String s = calStmt.getString(pos);
                System.out.println(pos + ": out=" + s);
                fExtraStrOutValue = s;
            } else {
                fExtraStrOutValue = null;
            }
        return retValue;
        } catch(SQLException se) {
            throw new Exception(se);
        }
    }

    private void execute(CallableStatement calStmt) throws Exception {
        try {
            calStmt.execute();
        } catch (SQLException e) {
            e.printStackTrace();
            throw new Exception(e);
        }
    }

    /**
     * Returns the integer out value. Any failure propagates, and the statement and pool connection
     * are cleaned up either way.
     */
    public int executeUpdate() throws Exception {
        int retValue = -1;
        CallableStatement callStmt = null;
        try {
            callStmt = createCallableStatement();
            setValues(callStmt);
            execute(callStmt);
            retValue = getReturnValue(callStmt);
        } catch(Exception de) {
            throw de;
        } finally {
            closeCallStmt(callStmt);
            releaseConnection();
        }
        return retValue;
    }

    // no return value
    public void executeQuery() throws Exception {
        CallableStatement calStmt = null;
        try {
        calStmt = createCallableStatement();
        setValues(calStmt);
        calStmt.executeQuery();
        } catch(SQLException se) {
            throw new Exception("in executeQuery --" + se.getMessage());
        } finally {
            closeCallStmt(calStmt);
            releaseConnection();
        }
    }

    private DaxConnection getConnection() throws Exception {
        if (con == null) {
            con = conPool.getConnection();
        }
        return con;
    }

    /**
     * Fetches the pool from the DaxMgr singleton's config and takes the first connection at
     * construction.
     */
    private void init() throws Exception {
        DaxMgr mgr = DaxMgr.getInstance();
        this.conPool = mgr.getDaxConfig().getConnectionPool();
        con = getConnection();
    }
 
    private String createPrepareCallString() {
        StringBuffer pCbf = new StringBuffer("{call ");
        pCbf.append(procedureName).append("(");
        // The loop runs totalParameters + 1 times, so the last question mark is the integer out
        // slot. For example, 2 inputs give "{call P(?,?,?)}", or "{call P(?,?,?,?)}" with the
        // extra string output.
        for (int ii = 0; ii <= totalParameters; ii++) {
            if (ii > 0)
                pCbf.append(",");
            pCbf.append("?");
        }
        if(fAllowExtraStrOut) {
            // the return value placeholder always precedes this one
            pCbf.append(",");
            pCbf.append("?");
        }
        pCbf.append(")}");
        return pCbf.toString();
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("[").append(procedureName).append("]\n");
        Iterator itr = parameterList.iterator();
        while(itr.hasNext()) {
            Parameter p = (Parameter) itr.next();
            buf.append(p.toString()).append("\n");
        }                            
        buf.append(createPrepareCallString());
        buf.append("\n\n");
        buf.append(toPLSQLCode()).append('\n');
        return buf.toString();
    }


    /**
     * Lists values in insertion order rather than by position and then appends the output names.
     * For example, INT 5 then STRING "a" gives "P(5,\n'a',\nO_RET);".
     */
    public String toPLSQLCode() {
        StringBuffer buf = new StringBuffer();
        buf.append(procedureName).append('(');
        Iterator itr = parameterList.iterator();
        while(itr.hasNext()) {
            Parameter p = (Parameter) itr.next();
            buf.append(p.toPLSQLCodeValue()).append(",\n");
        }                            
        buf.append("O_RET");
        if(fAllowExtraStrOut) {
            buf.append(", O_MSG");
        }
        buf.append(");");
        return buf.toString();
    }


    private void setOutParameter(CallableStatement calStmt)
        throws Exception
    {

        try {
            //this out params position is the last of the function list. 
            int i = getOutParamPos();
        // Both output registrations must follow the positions used in createPrepareCallString, or
        // the driver reports unmatched placeholders.
        calStmt.registerOutParameter( i, Types.INTEGER);
            if(fAllowExtraStrOut) {
                i++;
                calStmt.registerOutParameter(i, Types.VARCHAR);
            }
        } catch (SQLException se) {
            throw new Exception(se);
        }
    }

    private void setInParameter(CallableStatement calStmt, Parameter p)
        throws Exception
    {

        // Each value is cast to the class its setter stored, so the type code and value class must
        // match.
        int type = p.getType();
        int pos = p.getPosition();
        try {
            switch (type) {
                case Parameter.INT :
                    Integer iObj = (Integer) p.getValue();
                    int iValue = iObj.intValue();
                    calStmt.setInt(pos, iValue);
                    break;
                case Parameter.STRING :
                    String string = (String) p.getValue();
                    calStmt.setString(pos, string);
                    break;
                case Parameter.FLOAT :
                    Float fObj = (Float) p.getValue();
                    float fValue = fObj.floatValue();
                    calStmt.setFloat(pos, fValue);
                    break;
				case Parameter.DOUBLE :
					Double dObj = (Double) p.getValue();
					double dValue = dObj.doubleValue();
					calStmt.setDouble(pos, dValue);
					break;
                case Parameter.DATE :
                    String date = (String) p.getValue();
                    calStmt.setString(pos, date);
                    break;
                case Parameter.ARRAY :
                    // Every element is sent as a VARCHAR array element on the statement's own
                    // connection, whatever the element's Java type.
                    Array array = calStmt.getConnection().createArrayOf("VARCHAR", ((List) p.getValue()).toArray());
                    calStmt.setArray(pos, array);
                    break;
                // An unknown type code binds nothing, so that slot keeps the empty string from
                // initialAllParameters.
                default :
                    break;
            }

        } catch (SQLException se) {
            throw new Exception("set callable parameter - " + se.getMessage());
        }
    }

    private void initialAllParameters(CallableStatement calStmt)
        throws Exception
    {

        // Binds "" to every input slot so positions that were never set still have a value.
        // Recorded parameters bound afterwards overwrite these.
        for (int ii = 1; ii <= totalParameters; ii++) {
            try {
                calStmt.setString(ii, "");
            } catch (SQLException se) {
                throw new Exception(se);
            }
        }
    }

    /**
     * Order matters: blanks first, then recorded values, where a later entry for the same position
     * wins, then outputs.
     */
    private void setValues(CallableStatement calStmt) throws Exception {
        initialAllParameters(calStmt);
        Iterator i = parameterList.iterator();
        while (i.hasNext()) {
            Parameter p = (Parameter) i.next();
            setInParameter(calStmt, p);
        }
        setOutParameter(calStmt);
    }

    private CallableStatement createCallableStatement() throws Exception {

        // A pool-owned instance has con set to null after each release, so this fetches a fresh
        // connection for the next execution.
        if (con == null) {
            con = getConnection();
        }

        String prepareCall = createPrepareCallString();
        System.out.println("stmt: " + prepareCall);
        CallableStatement calStmt = null;
        calStmt = con.createCallableStmt(prepareCall);
        return calStmt;
    }

    private void releaseConnection() {
        // Only pool-owned connections go back to the pool. A caller's connection stays untouched.
        if (con != null && localConnection == true) {
            conPool.releaseConnection(con);
            con = null; // a later call takes a connection of its own
        }
    }

    private void closeCallStmt(CallableStatement callStmt) throws Exception {
        if (callStmt != null) {
            try {
                callStmt.close();
            } catch (SQLException se) {
                throw new Exception("can't close callableStatement", se);
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // inner class
    ///////////////////////////////

    public class Parameter {
        public static final int INT = 1;
        public static final int STRING = 2;
        public static final int FLOAT = 3;
        public static final int DATE = 4;
        public static final int ARRAY = 5;
		public static final int DOUBLE = 6;
        
        /**
         * The 1-based JDBC position the value is bound to.
         */
        private int pos = 0;
        private int type = 0;
        private Object value = null;

        Parameter(int pos, int type, Object value) {
            this.pos = pos;
            this.type = type;
            this.value = value;
        }


        /**
         * Only INT, FLOAT, DATE and ARRAY are matched, so STRING and DOUBLE print as unknown.
         */
        private String typeToStr(int t) {
            String s = "unknown";
            if(t == INT) {
                s = "int";
            } else if(t == FLOAT) {
                s = "float";
            } else if(t == DATE) {
                s = "date";
            } else if(t == ARRAY) {
                s = "array";
            }
            return s;
        }

        private String toPLSQLCodeValue() {
            int t = type;
            String v = (value == null) ? null : value.toString();
            // Numbers and arrays appear unquoted. A null or blank value becomes NULL.
            if(t == INT || t == FLOAT || t == ARRAY) {
                v = ((v == null) ||(v.trim().length() == 0)) ? "NULL" : v;
            } else if(t == DATE) {
                // A blank date becomes NULL, and any other date is quoted.
                v = ((v == null) ||(v.trim().length() == 0)) ? "NULL" : "'" + v + "'";
            } else {
                // STRING and DOUBLE land here. They are quoted unless null, and a blank string
                // stays as ''.
                v = (v == null) ? "NULL" : "'" + v + "'"; 
            }
            return v;
        }

        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("pos=").append(pos);
            sb.append(" type=").append(typeToStr(type));
            sb.append(" value=\"").append(value).append("\"");
            return sb.toString();
        }

        public int getPosition() {
            return pos;
        }

        public int getType() {
            return type;
        }

        public Object getValue() {
            return value;
        }
    }
    
private void createMyProcedure(){
    
    // DDL that creates or replaces a procedure updating image_name in products for a matching
    // prod.
    String st = "Create or replace Procedure  dorisUpdate(ck in varchar2, fd in varchar2)  AS  ind varchar2(10);  cnt number;  BEGIN  UPDATE  products set image_name = fd   where prod = ck;  DBMS_OUTPUT.PUT_LINE('update is done '); END; "; 
    
    try{
        // Uses the current connection field as it is and only prints any exception, so a failure
        // never reaches a caller.
        PreparedStatement pt = con.createPreparedStmt(st);
        pt.executeUpdate();
               
    }catch(Exception de){
        de.printStackTrace();
        
    }
}

    
    private void createProcedure(){
    
        // DDL that creates or replaces a procedure which counts matching rows in product and
        // prints whether the key exists.
        String st = " Create or replace Procedure customerCheck(ck varchar2) AS ind varchar2(10);  cnt number;  BEGIN  select count(*) into cnt from product where prod = ck;  if cnt < 1 then  ind := 'NOT EXIST';  else  ind := 'EXIST';  end if;  DBMS_OUTPUT.PUT_LINE('Customer '||ck||' '||ind);  END; ";
        
        try{
            // Runs on the current connection, and any exception is printed rather than rethrown.
            PreparedStatement pt = con.createPreparedStmt(st);
            pt.executeUpdate();
                   
        }catch(Exception de){
            de.printStackTrace();
            
        }
 
    }

}
