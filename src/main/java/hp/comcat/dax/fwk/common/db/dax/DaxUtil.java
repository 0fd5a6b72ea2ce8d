package hp.comcat.dax.fwk.common.db.dax;

import hp.comcat.dax.fwk.common.db.util.DBUtil;
import hp.comcat.dax.fwk.common.util.FormatUtil;
import hp.comcat.dax.fwk.common.util.StrUtil;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 *	utility methods for building SQL query expressions.
 */
public class DaxUtil
{

	/**
	 * These helpers build WHERE fragments by concatenation. An empty string means "no condition",
	 * and getExpression(List, String) skips it.
	 */
	public static final String OP_IS		= "IS";
	public static final String OP_LIKE	= "LIKE";
	public static final String OP_EQ		= "=";
	public static final String OP_NE		= "!=";
	public static final String OP_LT		= "<";
	public static final String OP_LE		= "<=";
	public static final String OP_GT		= ">";
	public static final String OP_GE		= ">=";
	public static final String OP_IN		= "IN";
	public static final String OP_OR		= "OR";
	public static final String OP_AND	= "AND";
	public static final String OP_DUMMY = "_DUMMY_";
	public static final String OP_LIKE_RAW	= "LIKE_RAW";
	
    /**
     * Both sides are upper-cased for a case-insensitive match. Only the right value is escaped and
     * quoted; the left is inserted as a column expression. For example, ("name", "ab", LIKE) gives
     * "(UPPER( name) LIKE  UPPER('%ab%') )". A null or empty value on either side gives "", and
     * operator must be non-null when both values are present.
     */
    public String getExpression(String ltValue, String rtValue, String operator)
    {
        String queryStr = "";
        // Make sure the values are not null
        if (!StrUtil.isEmpty(ltValue) && !StrUtil.isEmpty(rtValue))
        {
        	if(operator.equals(OP_LIKE))
        	{
        		queryStr = "(UPPER( " + ltValue.trim() + ") "+ operator + "  UPPER('%" + DBUtil.escapeSQLField(rtValue.trim()) + "%') )";	
        	}
        	else
        	{
        		queryStr = "(UPPER(" + ltValue.trim() + ") "+ operator + " UPPER('" + DBUtil.escapeSQLField(rtValue.trim()) + "'))";
        	}

        }
        return queryStr;
    }
    

    /**
     * Zero or negative is treated as unset and gives "". For example, ("qty", 5, ">") gives "( qty
     * > 5 )".
     */
    public String getExpression(String ltValue, long rtValue, String operator)
    {
        String queryStr = "";
        // Make sure the value is greater than zero
        if (rtValue > 0)
        {
            queryStr = "( " + ltValue.trim() + " " + operator + " " + rtValue + " )";
        }
        return queryStr;
    }
    
    /**
     * rtValue must be non-null, because it is unboxed for the comparison.
     */
    public String getExpression(String ltValue, Double rtValue, String operator)
    {
        String queryStr = "";
        // Make sure the value is greater than zero
        if (rtValue > 0)
        {
            queryStr = "( " + ltValue.trim() + " " + operator + " " + rtValue + " )";
        }
        return queryStr;
    }

    public String getExpression(String ltValue, Date rtValue, String operator)
    {
        String dateStr = FormatUtil.dateTimeToQueryField(rtValue);
        String queryStr = "";
        // Make sure date is not null
        if (dateStr != null)
        {
            queryStr = "( " + ltValue.trim() + " " + operator + "  " + dateStr.trim() + " )";
        }
        return queryStr;
    }

    /**
     * rtValue is inserted as given, so it must already be a valid SQL literal.
     */
    public String getRawExpression(String ltValue, String rtValue, String operator)
    {
        String queryStr = "";
        // Make sure the values are not null
        if (!StrUtil.isEmpty(ltValue) && !StrUtil.isEmpty(rtValue))
        {
        	queryStr = "(" + ltValue.trim() + " " + operator + " " + rtValue.trim() +")";
        }
        return queryStr;
    }

    /*
     *  Generic DaxUtil Method to build a query clause for dates supplied with a range.
     */
    public String getExpression(String ltValue, Date startDate, Date endDate, boolean inclusive)
    {
    	String startDt = FormatUtil.dateTimeToQueryField(startDate);
    	String endDt = FormatUtil.dateTimeToQueryField(endDate);
    	String queryStr = "";

    	String op_lt=null;
    	String op_gt=null;
    	if (inclusive)
    	{
    		op_lt = OP_LE;
    		op_gt = OP_GE;
    	}
    	else
    	{
	    	op_lt = OP_LT;   // exclusive
	    	op_gt = OP_GT;
      }

    	// Bounds are compared as formatted strings. Equal bounds keep only the lower bound. When
    	// the start sorts after the end, the two conditions are joined with OR.
    	if (startDt != null && endDt != null)
    	{
    		int cmp = startDt.compareTo(endDt);
    		String op_logic = OP_AND;
    		// if the endDt > startDt, both bounds are joined with AND
    		// if the endDt < startDt, both bounds are joined with OR
    		// if the endDt = startDt, only the lower bound is used
    		if (cmp == 0) //assume that the endDate is within the range
    		{
    			endDt = null;
    		}
    		else if (cmp > 0)
    		{
    			op_logic = OP_OR;
    		}

    		List list = new LinkedList();
    		list.add(getRawExpression(ltValue, startDt, op_gt));
    		if (endDt != null)
    		{
    			list.add(getRawExpression(ltValue, endDt, op_lt));
    		}
    		queryStr = getExpression(list, op_logic); //just concatenate the two expressions using "OR" or "AND"
    		list = null;
    		return queryStr;
    	}
    	else if (startDate != null)
    	{
    		return getRawExpression(ltValue, startDt, op_gt);
    	}
    	else if (endDate != null)
    	{
    		return getRawExpression(ltValue, endDt, op_lt);
    	}
    	// Returns null rather than "" when neither date is given.
    	return null;
    }

    /**
     * Each non-empty entry is wrapped in parentheses and joined with operator. For example,
     * ["a=1", "", "b=2"] with AND gives " (a=1) AND (b=2) ". A null list gives "".
     */
    public String getExpression(List list, String operator)
    {
        StringBuffer queryStr = new StringBuffer();
        int count = 0;
        if (list != null)
        {
            ListIterator iter = list.listIterator();
            while (iter.hasNext())
            {
            	String query = (String)iter.next();
            	
                if(!StrUtil.isEmpty(query))
                {
                    if (count == 0) // The first element
                    {
                        queryStr.append(" (" + query + ") ");
                    }
                    else // From the second element on
                    {
                        // Only adds to the queryStr if the queryStr is > 0, i.e
                        // there is already an element in the list.
                        if (queryStr.length() > 0)
                        {
                            queryStr.append(operator + " (" + query + ") ");
                        }
                        // Otherwise the first element is blank, so just appedn
                        else
                        {
                            queryStr.append(" (" + query + ") ");
                        }

                    }
                }
                count++;
            }
        }
        return queryStr.toString();
    }

    /*
     * Generic DaxUtil Method to build a query clause for integers supplied as a range, i.e. once <,<=,!=,=,=>, >
     */
    public String getExpression(String ltValue, int rtValue1, int rtValue2, boolean inclusive)
    {
        String queryStr = "";

        String op_lt=null;
        String op_gt=null;
        String op_eq=null;

        if (inclusive)
        {
        	// a value of "0" means unlimited (no limit)
        	op_lt = OP_LE;
        	op_gt = OP_GE;
        	op_eq = OP_EQ;
        }
        else
        {
        	op_lt = OP_LT;
        	op_gt = OP_GT;
        	op_eq = OP_NE; // !=
        }

        if ((rtValue1 != 0) && (rtValue2 != 0)) // both values defined
        {
            if (rtValue1 == rtValue2)
            {
                queryStr = getExpression(ltValue, rtValue1, op_eq);
            }
            else if (rtValue1 < rtValue2)
            {
                List list = new LinkedList();
                list.add(getExpression(ltValue, rtValue1, op_gt));
                list.add(getExpression(ltValue, rtValue2, op_lt));
                queryStr = getExpression(list, OP_AND);
                list = null;
            }
            else // rtValue1 > rtValue2
            {
                List list = new LinkedList();
                list.add(getExpression(ltValue, rtValue1, op_gt));
                list.add(getExpression(ltValue, rtValue2, op_lt));
                queryStr = getExpression(list, OP_OR);
                list = null;
            }
        }
        else if (rtValue1 != 0) // rtValue1 is defined
        {
            queryStr = getExpression(ltValue, rtValue1, op_gt);
        }
        else if (rtValue2 != 0) // rtValue2 is defined
        {
            queryStr = getExpression(ltValue, rtValue2, op_lt);
        }

        return queryStr;
    }
}
