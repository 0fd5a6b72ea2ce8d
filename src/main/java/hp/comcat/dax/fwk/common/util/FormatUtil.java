/*
 * Formats record fields as text and parses text back: padded columns, CSV-escaped values, currency
 * and zero-padded numbers, dates in fixed patterns, and Y/N flags. Every date parse goes through
 * the private strToDate, which tries patterns in order and either returns null or throws
 * CatRuntimeException, depending on null_ok. objectToDate and the public strToDate both feed it.
 * Date output goes through dateToStr, which builds a new SimpleDateFormat on each call, so the
 * only state kept between calls is the constant pattern strings.
 */
package hp.comcat.dax.fwk.common.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * Methods to help with formatting various fields in the data record into a
 * string. String Utilities are located in StrUtil.
 * 
 */
public class FormatUtil
{
    /**
     * The "MMM" patterns print the month as an abbreviated name, so output depends on the default
     * locale.
     */
    public static final String FormatDatePicker = "dd-MMM-yyyy";
    public static final String FormatDatePickerMod = "dd-MMM-yy";
    private static final String sFormatCurrency = "";
    private static final String sFormatDateTimeDB = "yyyy-MM-dd HH:mm:ss.S";
    private static final String sFormatDateTimeDBWrite = "yyyy-MM-dd HH:mm:ss";
    private static final String sFormatDateDB = "yyyy-MM-dd";
    private static final String sFormatDateGeneral = "MM/dd/yyyy";
    private static final String sFormatDateTimeGeneral = "MM/dd/yyyy hh:mm:ss a";
    /**
     * This SQL-side format string matches the Java pattern below field for field, so text made
     * with one can be read back by the other.
     */
    private static final String sFormatDateTimeDBOracleToDateFmt = "YYYY-MM-DD HH24:MI:SS";
    private static final String sFormatDateTimeDBOracleToDate = "yyyy-MM-dd HH:mm:ss";

    /**
     * Repeat a string some number of times. Similar to appending the string to
     * the buffer n number of times. (n = times)
     */
    public static StringBuffer repeat(StringBuffer sb, String s, int times)
    {
        // A null buffer is replaced by a new one, and the same buffer is returned so calls can be
        // chained; a times value of zero or less appends nothing.
        if (sb == null)
            sb = new StringBuffer();
        for (int i = 0; i < times; i++)
            sb.append(s);
        return sb;
    }

    /**
     * Format a string into a column. Similar to the printf family(minimal
     * format)<br>
     * for when there is no special formatting requirement.
     */
    public static StringBuffer prtf(StringBuffer sb, String s, int width, String align)
    {
        return prtf(sb, s, width, align, ' ');
    }

    /**
     * Format a string into a column with a particular padding<br>
     * (minimal format)
     */
    public static StringBuffer prtf(StringBuffer sb, String s, int width, String align, char padding)
    {
        // The padding is split into leading and trailing counts. For example, s="ab", width 5,
        // align "c" gives offset (5-2)/2=1, then one pad, "ab" and 5-2-1=2 pads, so the result is
        // " ab  ".
        int offset;
        int i;
        if (align == null)
            align = "l";
        if (s == null)
            s = "";
        if (sb == null)
            sb = new StringBuffer();
        // A width of zero or less means "exactly as wide as s", so no padding is added.
        if (width <= 0)
            width = s.length();

        offset = 0;
        if ("r".equals(align))
            offset = width - s.length();
        else if ("c".equals(align)) offset = (width - s.length()) / 2;
        // When s is longer than width, offset goes negative and is clamped here. The trailing
        // count below is also negative, so s is appended whole and never truncated.
        if (offset < 0)
            offset = 0;
            
        for (i = 0; i < offset; i++)
            sb.append(padding);
        sb.append(s);

        offset = width - s.length() - offset;
        for (i = 0; i < offset; i++)
            sb.append(padding);

        return (sb);
    }

    /**
     * 
     * Escape a string for comma-separated-ascii format. Escaping means 2
     * things: 1. add quotes around the string if it contains a comma 2. replace
     * any quotes inside the string with double quotes 2.1 a double double-quotes
     * is a double-quote
     */
    public static String csvEscape(String v)
    {
        // The copy buffer is only created at the first quote, so a string without quotes is
        // returned as the same object with no allocation.
        StringBuffer sb = null;
        int i, n;
        char c;

        if (v == null)
            v = "";
        sb = null;
        for (i = 0, n = v.length(); i < n; i++)
        {
            c = v.charAt(i);
            if (sb != null)
                sb.append(c);
            if (c == '"')
            {
                // The substring up to i+1 already holds the quote at position i, and the append
                // below adds its twin. Later characters are copied at the top of the loop. For
                // example, a"b becomes a""b.
                if (sb == null)
                {
                    sb = new StringBuffer(n + n);
                    sb.append(v.substring(0, i + 1));
                    
                }
                sb.append("\"");
            }
            
        }
        
        if (sb != null)
            v = sb.toString();
            
        // Only a comma triggers the surrounding quotes. For example, x,"y becomes "x,""y", while
        // a"b stays a""b with no outer quotes.
        i = v.indexOf(',');
        if (i >= 0)
        {
            sb = new StringBuffer("\"");
            sb.append(v);
            sb.append("\"");
            return (sb.toString());
        }
        else 
        {
            return (v);
        }
    }

    public static String escapeSpecialCharacter(String str)
    {
        // The input is trimmed first, so only inner spaces cause quoting. A value that is already
        // wrapped in quotes has just its inner quotes doubled before it is wrapped again.
        str = str.trim();

        if (str.startsWith("\"") && str.endsWith("\""))
        {
            String tmpstr = str.substring(1, str.length() - 1);

            tmpstr = StrUtil.replace(tmpstr, "\"", "\"\"");
            str = "\"" + tmpstr + "\"";
        }
        else
        {
            str = StrUtil.replace(str, "\"", "\"\"");

            if (str.indexOf(" ") >= 0)
                str = "\"" + str + "\"";
            else if (str.indexOf(",") >= 0)
                str = "\"" + str + "\"";
        }
        return str;
    }

    /**
     * Return a string containing a currency value. Format & rounding rules<br>
     * apply.
     */
    public static String currencyValueToStr(double v)
    {
        // The value is rounded to two decimals with DecimalFormat's default half-even rounding,
        // and the separators follow the default locale. For example, 1234.5 gives "1,234.50".
        DecimalFormat format = new DecimalFormat("#,##0.00");
        return format.format(v);
    }

    public static String numberToStr(long number, int numberOfDigits)
    {
        String pattern = "";

        // The pattern holds one '0' per digit. For example, 4 digits and the number 42 give
        // "0042", and longer numbers are printed in full.
        for (int i = 0; i < numberOfDigits; i++)
        {
            pattern = pattern + "0";
        }
        DecimalFormat format = new DecimalFormat(pattern);
        return format.format(number);
    }

    public static String removeChar(String s, char c)
    {
        if (s == null)
            return s;
        String r = "";

        for (int i = 0; i < s.length(); i++)
        {
            if (s.charAt(i) != c)
            {
                r += s.charAt(i);
            }
        }
        return r;
    }

    public static Double objToDouble(final Object num)
    {
        Object n = num;

        // Grouping commas are stripped before parsing, so "1,234.5" gives 1234.5. Empty or
        // unparsable strings give null instead of throwing.
        if (n instanceof String)
        {
            if (StrUtil.isEmpty((String) n))
                return null;
            n = removeChar((String) n, ',');
            try
            {
                Double d = new Double((String) n);

                return d;
            }
            catch (NumberFormatException e)
            {
                return null;
            }
        }
        if (n instanceof Double)
            return (Double) n;
        // Numeric types other than Double are widened through doubleValue. Any other object, null
        // included, yields null.
        if (n instanceof Number) // Float, Integer, Long, BigDecimal ...
        {
            Double d = new Double(((Number) n).doubleValue());

            return d;
        }
        return null;
    }

    public static String dateToStrPicker(Date v)
    {
        return dateToStr(v, FormatDatePicker);
    }

    public static String dateToStrGeneral(Date v)
    {
        return dateToStr(v, sFormatDateGeneral);
    }

    public static String dateTimeToStrDB(Date v)
    {
        return dateToStr(v, sFormatDateTimeDBWrite);
    }

    public static String dateTimeToStrGeneral(Date v)
    {
        return dateToStr(v, sFormatDateTimeGeneral);
    }
    
    public static String getGeneralDateFormatStr()
    {
        return sFormatDateGeneral;
    }
    
    public static String getDBDateTimeFormat()
    {
        return sFormatDateTimeDBWrite;
    }
    
    public static Date objectToDate(Object o,boolean null_ok)
    {
        Date d = null;

        if (o instanceof Date)        
            d = (Date)o;
        else if (o instanceof String)
        {
            // try each supported format in turn
            String fmts[] = new String[] {"yyyy-MM-dd HH:mm:ss.S","yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };

            // The patterns are tried from the most to the least precise, so a date-only string
            // fails the first two and matches the third.
            d = strToDate((String)o,fmts,null_ok);
        }
        
        // This second check also catches inputs that are neither Date nor String, which never
        // reach strToDate.
        if (d==null && !null_ok)
            throw new CatRuntimeException("invalid date object: " + (o==null?"NULL":(o.getClass().toString()+"->"+o.toString())));
            
        return(d);
    }       

    public static String dateTimeToQueryField(Date date)
    {
        if (date ==null) return(null);
        
        StringBuffer sb = new StringBuffer();
        
        // The result has the form TO_DATE('<text>','YYYY-MM-DD HH24:MI:SS') for embedding in a
        // query, and a null date gives null rather than an expression.
        String s = dateToStr(date,sFormatDateTimeDBOracleToDate);
        //TO_DATE('2004-02-19 00:00:00','YYYY-MM-DD HH24:MI:SS')
        sb.append("TO_DATE('").append(s).append("',");
        sb.append("'").append(sFormatDateTimeDBOracleToDateFmt).append("')");
        
        return(sb.toString());
    }
    
    public static Date strToDate(String s, String fmt, boolean null_ok)
    {       
        String fmts[] = new String[]{fmt};
        
        return(strToDate(s,fmts,null_ok));      
    }           

    private static Date strToDate(String s, String fmts[], boolean null_ok)
    {       
        Date date = null;
        
        if (s != null)
        {
            SimpleDateFormat fo;
            
            // The first pattern that parses wins. Each pattern gets its own SimpleDateFormat, so
            // no formatter is shared between calls.
            for (int i=0; i < fmts.length; i++)
            {
                fo = new SimpleDateFormat(fmts[i]);
                try
                {
                    date = fo.parse(s);
                }
                catch (ParseException e)
                {
                    date = null;    
                }
                if (date != null) break;
            }
        }

        // A null input string leaves date null, so it throws here unless null_ok is set.
        if (date==null && !null_ok)
            throw new CatRuntimeException("invalid date: " + s);
            
        return(date);
    }           

    public static String dateToStr(Date v, String fmt)
    {
        // A null date gives an empty string, not null.
        if (v==null) return("");
        
        SimpleDateFormat fo = new SimpleDateFormat(fmt);
        String s = fo.format(v);

        return(s);      
    }//dateToStr
    //adds the given number of days to the date
    public static Date addDayToDateObj(Date dt, int day)
    {
    Calendar cal = Calendar.getInstance();

    cal.setTime(dt);
    // A negative day count moves the date backwards, and Calendar carries the change across month
    // and year boundaries.
    cal.add(Calendar.DATE, day);
    System.out.println("the new date is " + cal.toString());
    return cal.getTime();
    }
    /**
	    \post returns "Y" for true, "N" for false.
	 */
    public static String booleanToChar(final boolean vlu)
    {
        return((vlu) ? "Y" : "N");
    }
    /**
	    \post returns true only if vlu is "Y" (case-insensitive).
	 */
    public static boolean CharToBoolean(final String vlu)
    {boolean retV=false;
        if (!StrUtil.isEmpty(vlu) )
        {
        	// The check is case-insensitive on the whole string, so "y" gives true while "yes"
        	// gives false. Null or empty input gives false.
        	retV=vlu.equalsIgnoreCase("Y");
        	}
        
        return retV;
    }
}
