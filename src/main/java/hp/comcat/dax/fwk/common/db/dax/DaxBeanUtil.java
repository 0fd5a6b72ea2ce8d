/*
 * Static helpers that move values between JavaBeans, read and written through Commons BeanUtils
 * PropertyUtils, and Oracle JDBC statements and types. The getters wrap any failure in
 * CatRuntimeException with the property name. setProperty goes from database to bean: it coerces
 * BigDecimal numbers, "Y" strings, Oracle ARRAY and STRUCT values into the property's declared
 * type before setting it. bindPreparedStmt goes from bean to database: it maps a Java type to a
 * JDBC type code and value and can register an out parameter. STRUCTs and beans are matched by
 * position through a java_fields name array, where attribute i pairs with fields[i].
 */
package hp.comcat.dax.fwk.common.db.dax;

import hp.comcat.dax.fwk.common.ctx.util.CTX;
import hp.comcat.dax.fwk.common.db.util.DBUtil;
import hp.comcat.dax.fwk.common.util.CatRuntimeException;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;

import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

import org.apache.commons.beanutils.PropertyUtils;

public class DaxBeanUtil
{
    /**
     * Any failure from PropertyUtils, such as an unknown property or a throwing getter, is
     * rethrown unchecked with the property name.
     */
    public static Object getProperty (Object bean, String name)
    {
        try {
            return PropertyUtils.getProperty (bean, name);
        } catch (Exception e) {
            throw new CatRuntimeException("failed to get bean prop "+name, e);
        }
    }

    /**
     * setProperty relies on this declared type to pick a conversion, so the result describes the
     * bean's property and not the incoming value.
     */
    public static Class getPropertyType(Object bean ,String name)
    {
      try
      {
       return PropertyUtils.getPropertyType (bean, name);
      }
      catch (Exception e)
      {
       throw new CatRuntimeException("failed to get bean property type: "+name, e);
      }
    }

    public static String getPropertyAsStr (Object bean, String name)
    {
        try {
            Object o = PropertyUtils.getProperty (bean, name);
            // Returns null rather than the text "null" when the property is unset.
            if (o == null) return null;
            return o.toString();
        } catch (Exception e) {
            throw new CatRuntimeException("failed to get bean property "+name,e);
        }
    }

    /**
     * Accepts only a String[] or a Collection property and joins the items with sep. For example,
     * items a and b with sep "," and quoted true give 'a','b'. A Collection holding non-String
     * items makes toArray fail. That failure, and the unsupported-type exception below, are caught
     * and rewrapped by the outer catch.
     */
    public static String getPropertyAsCSV (Object bean, String name, String sep, boolean quoted)
    {
        try {
            Object o = PropertyUtils.getProperty (bean, name);
            if (o == null) return null;
            Class c = o.getClass ();
            String[] a = null;
            if (c == String[].class) {
                a = (String[]) o;
            } else if (Collection.class.isInstance(o)) {
                Collection col = (Collection) o;
                int len = col.size();
                a = new String[len];
                col.toArray(a);
            } else {
                throw new CatRuntimeException("un-supported collection type: "
                                              +c.getName());
            }
            StringBuffer sb = new StringBuffer();
            for (int i=0; i<a.length; ++i) {
                if (i > 0) sb.append(sep);
                if (quoted) sb.append('\'');
                String x = a[i];
                // Values pass through DBUtil.escapeSQLField only in quoted mode; unquoted output
                // is joined as is.
                if (quoted) x = DBUtil.escapeSQLField(x);
                sb.append(x);
                if (quoted) sb.append('\'');
            }
            return sb.toString();
        } catch (Exception e) {
            throw new CatRuntimeException("failed to get bean property "+name,e);
        }
    }

    public static void setProperty (Object bean, String name, Object v)
    {
        // No java_fields are passed, so an ARRAY or STRUCT value set through this overload reaches
        // structToBean with null fields and fails there.
        setProperty (bean, name, v, null);
    }

    public static void setProperty (Object bean, String name, Object v, String[] java_fields)
    {
        // v0 keeps the original value for error messages, while v is replaced by the converted
        // value that is finally set.
        Object v0 = v;
        try {
            if (v0 != null)
            {
                Class cls = getPropertyType (bean, name);
                Class vt = v0.getClass();
                // A BigDecimal is narrowed to the property's numeric type, primitive or wrapper
                // alike. The narrowing methods drop any fraction, so 3.9 set into an int property
                // becomes 3.
                if (vt == BigDecimal.class )
                {
                    if (cls == int.class || cls == Integer.class)
                    {
                        v = new Integer(((BigDecimal)v0).intValue());
                    }
                    else if (cls == long.class || cls == Long.class)
                    {
                        v = new Long (((BigDecimal)v0).longValue());
                    }
                    else if (cls == float.class || cls == Float.class)
                    {
                        v = new Float (((BigDecimal)v0).floatValue());
                    }
                    else if (cls == double.class || cls == Double.class)
                    {
                        v = new Double (((BigDecimal)v0).doubleValue());
                    }
                    else if (cls == String.class)
                    {
                        v = v0.toString();
                    }
                    else
                    { // cannot be converted
                        // Any other target type, for example Date, is rejected; the throw lands in
                        // this method's own catch, which logs and wraps it again.
                        String errMsg = "cannot be set to bean property: prop="
                            + name
                            + " prop_type="
                            + ((cls==null)?"null":cls.getName())
                            + " value="
                            + v0
                            + " value_type="
                            + ((v==null)?"null":v0.getClass().getName());
                        throw new CatRuntimeException(errMsg);
                    }
                }
                else if (v.getClass() == String.class && cls == boolean.class)
                {
                    if (v.equals("Y"))
                    {
                        v = Boolean.TRUE;
                    }
                    else
                    {
                        v = Boolean.FALSE;
                    }
                }
                else if (vt == ARRAY.class )
                {
                    // The collection's Java array is cast straight to String[], so this branch
                    // needs the database collection to hold strings.
                    if (cls == String[].class) {
                        ARRAY oa = (ARRAY) v;
                        String[] values = (String[]) oa.getArray();
                        v = values;
                    } else if (cls.isArray()) {
                        ARRAY oa = (ARRAY) v;
                        oa.getBaseTypeName();
                        if (oa != null) {
                            // Builds an array of the property's component type, not Object[], so
                            // that PropertyUtils sees a value of the declared array type. Each
                            // element must be a STRUCT, and it is mapped into a new bean through
                            // structToBean using java_fields.
                            Class base_cls = cls.getComponentType();
                            Object[] os = (Object[]) oa.getArray();
                            Object[] os1 = (Object[]) Array.newInstance(base_cls,os.length);
                            for (int i=0; i<os.length; ++i) {
                                STRUCT struct = (STRUCT) os[i];
                                Object o = structToBean (struct, base_cls, java_fields);
                                os1[i] = o;
                            }
                            v = os1;
                        } else {
                            v = null;
                        }
                    } else {
                        // cannot be converted
                        String errMsg = "array value cannot be set to non-array property: prop="
                            + name
                            + " value="
                            + v0
                            + " value_type="
                            + ((v==null)?"null":v0.getClass().getName());
                        throw new CatRuntimeException(errMsg);
                   }
                } else if (vt == STRUCT.class) {
                    // A single STRUCT becomes a new instance of the property's declared type,
                    // filled from its attributes in java_fields order. Values of any other type
                    // fall through to PropertyUtils unchanged.
                    STRUCT struct = (STRUCT) v;
                    Object o = structToBean (struct, cls, java_fields);
                    v = o;
                }
            } else { // v0 is null //check if this property can be set to null value
                Class cls = getPropertyType (bean, name);
                // Only int, long and double properties reject null here; other primitives such as
                // boolean or float are passed to PropertyUtils as is.
                if (cls == int.class || cls == long.class || cls == double.class) {
                    String errMsg = "null value cannot be set to primitive property: prop="
                        + name
                        + " value="
                        + v0
                        + " value_type="
                        + ((v==null)?"null":v0.getClass().getName());
                    throw new CatRuntimeException(errMsg);
                }
            }
            PropertyUtils.setProperty (bean, name, v);
        } catch (Exception e) {
            // The property type is looked up again only to enrich the message. The error is logged
            // through CTX before being rethrown, so callers that catch it still leave a log entry.
            Class cls = null;
            if (bean != null) {
                cls = getPropertyType(bean, name);
            }
            String errMsg = "failed to set bean property: "
                + "bean type="
                + ((bean==null)?"null":bean.getClass().getName())
                + " prop="
                + name
                + " prop_type="
                + ((cls==null)?"null":cls.getName())
                + " value="
                + v0
                + " value_type="
                + ((v==null)?"null":v0.getClass().getName());
            CTX.getCTX().getLog(DaxBeanUtil.class + "").error(errMsg, e);
            throw new CatRuntimeException(errMsg, e);
       }
    }

    /**
     * Checks the Java type first, so scalar types bind directly even when plsql_type_type is set.
     * The order is String, the numeric types, Date, ResultSet and Boolean, then "obj" objects,
     * then arrays. Any other type throws. A SQLException is wrapped in CatRuntimeException, while
     * the RuntimeExceptions thrown for missing PL/SQL type names propagate as they are.
     */
    public static void bindPreparedStmt (PreparedStatement stmt, int idx, Object value, Class type,
                                         boolean is_out,// true for out param, false for in param
				         String plsql_type,
				         String plsql_type_type,  // OBJ, ARRAY ...
				         String plsql_array_component_type,
                                         String[] java_fields)
    {
        try {
            int sql_type;
            Object sql_value;
            if (type == String.class) {
                sql_type = java.sql.Types.VARCHAR; sql_value = value;
            } else if (type == Integer.TYPE || type == Integer.class) {
                sql_type = java.sql.Types.INTEGER; sql_value = value;
            } else if (type == Float.TYPE || type == Float.class) {
                sql_type = java.sql.Types.FLOAT; sql_value = value;
            } else if (type == Double.TYPE || type == Double.class) {
                sql_type = java.sql.Types.DOUBLE; sql_value = value;
            } else if (type == Long.TYPE || type == Long.class) {
                sql_type = java.sql.Types.BIGINT; sql_value = value;
            } else if (type == Date.class) {
                sql_type = java.sql.Types.TIMESTAMP;
                // Converts to Timestamp so that the time of day is kept, not just the date.
                sql_value = (value==null)?null:new Timestamp(((Date)value).getTime());
	    } else if (type == ResultSet.class) {
                // Maps to Oracle's CURSOR type; this is normally paired with is_out so that a
                // procedure can return a result set.
                sql_type = oracle.jdbc.OracleTypes.CURSOR;
                sql_value = value;
            } else if (type == Boolean.TYPE || type == Boolean.class) {
                // Booleans are sent as CHAR "Y"/"N", the same encoding setProperty reads back into
                // boolean properties.
                sql_type = java.sql.Types.CHAR;
                if (value == null)
                {
                    sql_value = null;
                }
                else if ((Boolean)value)
                {
                    sql_value = "Y";
                }
                else
                {
                    sql_value = "N";
                }
            } else if ("obj".equalsIgnoreCase(plsql_type_type)) {
		//Handle SQL Object
		if (plsql_type == null) {
                    throw new RuntimeException ("PL/SQL type is null for object property: type="+type.toString());
                }
                // The bean's attributes are read in java_fields order, so that order must match
                // the attribute order of the PL/SQL object type named by plsql_type.
                Connection conn = stmt.getConnection();
                StructDescriptor sd = StructDescriptor.createDescriptor (plsql_type, conn);
                Object[] attrs = beanToStructAttrs (value, java_fields);
                STRUCT struct = new STRUCT (sd, conn, attrs);
		sql_type = java.sql.Types.STRUCT;
                sql_value = struct;
	    } else if (type.isArray()) {
		//Handle SQL Collection (Array)
		if (plsql_type == null) {
                    throw new RuntimeException ("PL/SQL type is null for array of object property: type="+type.toString());
                }
		// plsql_type names the collection type itself, while plsql_array_component_type names the
		// object type of its elements.
		if (!"array".equalsIgnoreCase(plsql_type_type)) { // not collection
                    throw new RuntimeException ("PL/SQL type must be a collection type for array property: type="+type.toString());
                }
                Connection conn = stmt.getConnection();
                // A String[] is handed to ARRAY directly; any other array is turned element by
                // element into STRUCTs of the component type, again through java_fields.
                if (type != String[].class) {
		    if (plsql_array_component_type == null)
			throw new RuntimeException ("PL/SQL array base type is null for array of object property: type="+type.toString());

 		    StructDescriptor sd = StructDescriptor.createDescriptor (plsql_array_component_type, conn);
		    // A null array skips element conversion and is passed as null to the ARRAY
		    // constructor.
		    if (value != null) {
			Object[] os = (Object[]) value;
			Object[] os1 = new Object[os.length];
			for (int i=0; i<os.length; ++i) {
			    Object[] attrs = beanToStructAttrs (os[i], java_fields);
			    os1[i] = new STRUCT(sd, conn, attrs);
			}
			value = os1;
		    }
                }
                ArrayDescriptor v_ad = ArrayDescriptor.createDescriptor (plsql_type, conn);
                ARRAY v_a = new ARRAY(v_ad, conn, value);
                sql_type = java.sql.Types.ARRAY;
                sql_value = v_a;
            } else {
                throw new RuntimeException ("type not implemented yet: type="+type.toString());
            }
            if (sql_value == null) {
                // setNull still carries the JDBC type, so a null Boolean binds as a null CHAR.
                stmt.setNull (idx, sql_type);
            } else {
                stmt.setObject (idx, sql_value, sql_type);
            }
	    // Registration happens after the value is bound, and it casts stmt to CallableStatement,
	    // so out parameters need a callable statement. When plsql_type is given, it is passed as
	    // the type name for objects and collections.
	    if (is_out) {
		if (plsql_type != null) {
                    ((CallableStatement)stmt).registerOutParameter(idx, sql_type, plsql_type);
                } else {
                    ((CallableStatement)stmt).registerOutParameter(idx, sql_type);
                }
	    }
        } catch (SQLException e) {
            throw new CatRuntimeException("failed to set value for prepared statement: "+stmt.toString(), e);
        }
    }

    /**
     * Builds attributes positionally: fields {"id","name"} give {getProperty(bean,"id"),
     * getProperty(bean,"name")}. A null bean yields null instead of an array.
     */
    private static Object[] beanToStructAttrs (Object bean, String[] fields)
    {
        if (bean == null) return null;
        if (fields == null) { // shall not happen
            throw new CatRuntimeException("java fields missing for SQL object type");
        }
        Object[] os = new Object[fields.length];
        for (int i=0; i<fields.length; ++i) {
            os[i] = getProperty (bean, fields[i]);
        }
        return os;
    }

    /**
     * Needs a public no-argument constructor on bean_class and exactly one field name per struct
     * attribute. Attribute i is set into fields[i] through setProperty, which converts BigDecimal
     * and "Y" values. That call passes no java_fields, so an attribute that is itself a STRUCT
     * reaches this method with null fields and throws.
     */
    private static Object structToBean (STRUCT struct, Class bean_class, String[] fields)
    {
        Object bean = null;
        Object[] attrs = null;

        try {
            bean = bean_class.newInstance();
            attrs = struct.getAttributes();
        } catch (Exception e) {
            throw new CatRuntimeException("failed to create bean or get struct attrs", e);
        }
        if (fields == null) { // shall not happen
            throw new CatRuntimeException("java fields is null for SQL object type");
        }
        if (attrs == null) { // shall not happen
            throw new CatRuntimeException("sql struct attrs is null for SQL object type");
        }
        if (attrs.length != fields.length) { // shall not happen
            throw new CatRuntimeException("sql struct attrs and java fields have different count");
        }
        for (int i=0; i<fields.length; ++i) {
            setProperty (bean, fields[i], attrs[i]);
        }
        return bean;
    }
}
