/*
 * Stores named values in a HashMap and offers typed accessors that convert values when they are
 * written and read: booleans as Y or N, and numbers as their decimal strings. Every read goes
 * through getValue, which treats a key containing ^^ as a template and builds a string from
 * several fields through getCombinedFieldValue and getValueToStr. Date objects read as text are
 * formatted with the instance's DateFormat, which setDateFormat can replace.
 */
package hp.comcat.dax.fwk.common.util;

import hp.comcat.dax.fwk.common.ctx.util.CTX;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * The BizObject is a wrapper around a HashMap.
 * The purpose of the class is to provide a rich interface to handle the putting and
 * retrieving of objects from the map.
 */
public class BizObject {
  protected HashMap map;

  /**
   * Used only when getValueToStr meets a Date; the default pattern prints a literal .0 after the
   * seconds.
   */
  private DateFormat dateFormat = null;

  private static final String FIELD_INDICATOR = "^^";
  
  protected String lastModifiedBy;

  public BizObject () {
    map = new HashMap ();
    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss'.0'");
  }

  public void setValue (String key, Object value) {
    map.put(key, value);
  }

  public Object getValue (String key) {
    if(key.indexOf(FIELD_INDICATOR) > -1) {
        return(getCombinedFieldValue(key));  
    }else { 
        return (map.get(key));
    }    
  }  
  
  	// Builds the value of a key that combines several fields marked with FIELD_INDICATOR
  	private String getCombinedFieldValue(String bizFields){
		// Example: for ^^a^^-^^b^^ the tokens are a, - and b. The tokens a and b match a marked
		// prefix and become their values, while - is copied, so the result is A-B when a is A and
		// b is B. Each single ^ counts as a delimiter, and a field whose value is empty or missing
		// adds nothing.
		StringBuffer sb = new StringBuffer();
		StringBuffer fieldBuffer = new StringBuffer(bizFields);
		StringTokenizer st = new StringTokenizer(bizFields,FIELD_INDICATOR);
		String fieldName = null, fieldValue = null,fieldNames=bizFields;
		
		if(st.countTokens()!=0) {
			while(st.hasMoreTokens()) {
 				fieldName = st.nextToken();
 				if(fieldNames.startsWith(FIELD_INDICATOR+fieldName+FIELD_INDICATOR)){
 					fieldValue = getValueToStr(fieldName);
 					if(!StrUtil.isEmpty(fieldValue)){
 						sb.append(fieldValue);
 					}
 					// Drops the name plus its two markers (4 characters), so fieldNames keeps
 					// tracking the unread rest of the template.
 					fieldBuffer.delete(0,fieldName.length()+4);
 				}else {
 					sb.append(fieldName);
 					fieldBuffer.delete(0,fieldName.length());
 				}
 				fieldNames = fieldBuffer.toString();
			}
		}else {
			// A key made only of ^ characters yields no tokens and is returned unchanged.
			sb.append(bizFields);
		}
		return sb.toString();
	}
	
	public boolean getValueAsBoolean (String key) {
    Object v = getValue(key);
    // Only the exact string Y reads as true; null or any other value is false.
    return("Y".equals(v));
  }

  public void setValueByBoolean (String key, boolean v) {
    setValue(key,(v ? "Y" : "N"));
  }

  public Date getValueAsDate (String key) {
    Object v = getValue(key);
    if(v == null) {
      return(null);
    }
    
    return(FormatUtil.objectToDate(v,true));
  }

  public void setValueByDate (String key, Date v) {
    setValue(key,FormatUtil.dateTimeToStrDB(v));
  }

  public long getValueAsLong (String key) {
    // The stored value must be a String; null or empty text reads as 0.
    String v = (String)getValue(key);
    if(StrUtil.isEmpty(v)) {
      return(0);
    }
    else {
      try {
        return(Long.parseLong(v));
      }
      catch(NumberFormatException e) {
        // Logs the bad text and then rethrows the exception to the caller.
        CTX.getCTX().getLog().error("invalid long: " + v);
        e.fillInStackTrace();
        throw e;
      }
    }
  }

  public void setValueByLong (String key, long v) {
    setValue(key,String.valueOf(v));
  }

  public double getValueAsDouble (String key) {
    String v = (String)getValue(key);
    if(StrUtil.isEmpty(v)) {
      return(0.0);
    }
    else {
      try {
        return(Double.parseDouble(v));
      }
      catch(NumberFormatException e) {
        CTX.getCTX().getLog().error("invalid double: " + v);
        e.fillInStackTrace();
        throw e;
      }
    }
  }

  public void setValueByDouble (String key, double v) {
    setValue(key,String.valueOf(v));
  }

  public String getValueToStr (String key) {
    Object object = getValue(key);

    if(object == null) {
      return(null);
    }

    if(object instanceof Date){
      return(StrUtil.objectToString(dateFormat,object));
    }
    else {
      return(object.toString());
    }
  }

  /**
   * The order follows HashMap iteration and is unspecified.
   */
  public String [] getFields() {
    Set keyset = map.keySet();
    Object[] keys=keyset.toArray();
    String[] strKeys=new String[keys.length];
    for(int i=0;i<keys.length;i++){
      strKeys[i]=(String)keys[i];
    }
    return(strKeys);
  }

  public void setDateFormat(DateFormat dateFormat){
    this.dateFormat = dateFormat;
  }
  
  /**
   * @param fLastModifiedBy The lastModifiedBy to set.
   */
  public void setLastModifiedBy(String fLastModifiedBy) {
     lastModifiedBy = fLastModifiedBy;
  }
  
  /**
   * @return Returns the lastModifiedBy.
   */
  public String getLastModifiedBy() {
     return lastModifiedBy;
  }

}
