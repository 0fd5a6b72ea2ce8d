/*
 * Builds pipe-separated log text from a class name, a method name and a message held in a bean.
 * getInstance first looks in a static shared list for a bean with a matching module and reuses it,
 * overwriting its class and method; otherwise it constructs a new bean. getMessage then formats
 * the stored values through append.
 */
package hp.comcat.dax.fwk.common.util.logging;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppLoggerBean {
    private static final String MODULE_NAME_EQUALS = "Module= ";
    private static final String METHOD_NAME_EQUALS = "Method= ";
    private static final String MESSAGE_EQUALS = "Message=";
    /**
     * Shared by every caller of getInstance; a bean found here is changed in place rather than
     * copied.
     */
    private static List appLoggerBeans = new ArrayList();
    String module;
    String logClass;
    String logMethod = null;


    private AppLoggerBean() {
        super();
    }

    private AppLoggerBean(String module, String logClass, String logMethod) {
        super();
        this.setModule(module);
        this.setLogClass(logClass);
        this.setLogMethod(logMethod);
    }

    private void setAttributes(String logClass, String logMethod) {
        this.setLogClass(logClass);
        this.setLogMethod(logMethod);
    }
    public static AppLoggerBean getInstance(String module, String logClass, String logMethod) {
        AppLoggerBean appLoggerBean=null;
        boolean appLoggerBeanExists=false;
        if(!appLoggerBeans.isEmpty()){
            for(Iterator iterator= appLoggerBeans.iterator();iterator.hasNext();){
                appLoggerBean=(AppLoggerBean)iterator.next();
                // The module is compared case-insensitively, so "Billing" and "billing" resolve to
                // the same bean.
                if(appLoggerBean.getModule().equalsIgnoreCase(module)){
                     appLoggerBean.setAttributes(logClass,logMethod);
                     appLoggerBeanExists=true;
                     break;
                }
            }
        }
        if(!appLoggerBeanExists){
            appLoggerBean =new AppLoggerBean(module,logClass,logMethod);
        }
        return appLoggerBean;
    }
    public String getLogClass() {
        return logClass;
    }

    private void setLogClass(String logClass) {
        this.logClass = logClass;
    }

    public String getLogMethod() {
        return logMethod;
    }

    private void setLogMethod(String logMethod) {
        this.logMethod = logMethod;
    }

    public String getModule() {
        return module;
    }

    private void setModule(String module) {
        this.module = module;
    }

     

    /**
     * The class name goes under the module label, and blank parts are dropped. With class "Foo", a
     * null method and message "hi", the result is "Module= Foo|Message=hi".
     */
    public String getMessage(String message) {
        StringBuffer sb = new StringBuffer();
      boolean isDataExist=false;     
      isDataExist = append(sb, MODULE_NAME_EQUALS, this.getLogClass(), isDataExist);
      isDataExist = append(sb, METHOD_NAME_EQUALS, this.getLogMethod(), isDataExist);
      append(sb, MESSAGE_EQUALS, message, isDataExist);
        return sb.toString();

    }

   
    
     /**
      * Null or empty values are skipped. A "|" is written only when earlier data exists, and the
      * result tells the next call whether anything has been written yet.
      */
     private boolean append(StringBuffer sb, Object element, Object value, boolean isDataExist) {
          if(value!=null && !value.equals(""))
          {
              if(isDataExist)
                  sb.append("|");
              if (element != null)
                  sb.append(element.toString() + value.toString());
              else
                  sb.append(value);
              return true;
          }
          return isDataExist;
      }

}
