/*
 * Loads validator properties once, when the class loads, from the file named by the
 * validator.properties system property. Any load failure, including that property being unset, is
 * kept in m_exception and rethrown by every getProperty call as a FatalValidationException;
 * otherwise a missing key gives null.
 */
package hp.comcat.dax.fwk.common.util;

import hp.comcat.dax.fwk.common.error.FatalValidationException;

import java.io.FileInputStream;
import java.util.Properties;

public class PropertyReader implements ValidatorConstants {
  
    private static Properties  m_prop = null;
    private static Exception   m_exception = null;
    static {
        try {
            m_prop = new Properties();
            try (FileInputStream in = new FileInputStream(System.getProperty("validator.properties"))) {
                m_prop.load(in);
            }
        } catch(Exception e) {
            e.printStackTrace();
            m_exception = e;
        }
    }
    
    private PropertyReader() { }
    
    public static String getProperty(String p_propertyKey) throws FatalValidationException {
        if(m_exception != null) {
            throw new FatalValidationException("FATAL: Failed to load properties from "
                + "file -" + VALIDATIONPROPERTYFILE
                , m_exception);
        }
        return m_prop.getProperty(p_propertyKey)  ;
    }
}
