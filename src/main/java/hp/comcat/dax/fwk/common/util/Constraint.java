/*
 * Describes how one field of a business class is processed: its constraint ID, default value,
 * alias and field group. Setting the business class name also derives the field group name from
 * its last segment.
 */
package hp.comcat.dax.fwk.common.util;

/**
 * 	This class will specify the processing of a field within a business class.
 */
public class Constraint {
	public static final String NB = "NOTBLANK";
	public static final String UNIQUE = "UNIQUE";
	public static final String HAS_OPTION = "HASOPTION";
	public static final String INCREMENTAL = "INCREMENTAL";
	public static final String NUMERIC = "NUMERIC";
	public static final String NO_LABEL =  "NOLABEL";
	public static final String UNSPSC =  "UNSPSC";
	public static final String NONE = "NONE";
  
	private String bizFieldName = null;
	/**
	 * Starts as NONE, so a constraint with no ID set reports NONE rather than null.
	 */
	private String constraintID = NONE;
	private String defaultValue = null;
	private String bizClassName = null;
	private String aliasName = null;
	private String fieldGroupName = null;

	public Constraint() {
	}
  
	public void setBizFieldName(String fieldName) {
		bizFieldName = fieldName;
	}
    
	public String getBizFieldName() {
		return bizFieldName;
	}
    
	public void setConstraintID(String id) {
		constraintID = id;
	}
    
	public String getConstraintID() {
		return constraintID;
	}
    
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
    
	public String getDefaultValue() {
		return defaultValue;
	}
    
	/**
	 * 	This name is the fully qualified class name for the business logic.
	 *  And as a side-effect it sets the field group name
	 */
 
	public void setBizClassName(String bizClassName) {
		this.bizClassName = bizClassName;
		// A null or empty name, or one without a dot, leaves the previous group name in place.
		if(!StrUtil.isEmpty(bizClassName)) {
			int index = bizClassName.lastIndexOf('.');
			// For example, "a.b.Order" has its last dot at index 3, so the group becomes "Order".
			if (index != -1) fieldGroupName = bizClassName.substring(index + 1);
		}
	}
    
	public String getBizClassName() {
		return bizClassName;
	}
    
	public String getAliasName() {
		return aliasName;
	}
    
	public void setAliasName(String name) {
		aliasName = name;
	}
    
	/**
	 * This overrides a derived group, but a later setBizClassName call with a dotted name replaces
	 * it again.
	 */
	public void setFieldGroupName(String fGroupName) {
		this.fieldGroupName = fGroupName;
	}
    
	public String getFieldGroupName() {
		return fieldGroupName;
	}
}
