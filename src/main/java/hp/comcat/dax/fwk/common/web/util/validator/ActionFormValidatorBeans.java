/*
 * Registry of Struts form beans kept in a commons FastHashMap and looked up by string key;
 * findActionFormValidatorBean narrows a lookup to the validator bean subtype.
 */
package hp.comcat.dax.fwk.common.web.util.validator;

import java.io.Serializable;

import org.apache.commons.collections.FastHashMap;
import org.apache.struts.action.ActionFormBean;

public class ActionFormValidatorBeans implements Serializable
{
    
    protected FastHashMap formBeans;

    public ActionFormValidatorBeans()
    {
        formBeans = new FastHashMap();
    }

    public void addFormBean(ActionFormBean formBean)
    {
        // Each bean is stored under both its name and its type, so either key finds it, and
        // findFormBeans lists both keys.
        formBeans.put(formBean.getName(), formBean);
        formBeans.put(formBean.getType(), formBean);
    }

    public ActionFormValidatorBean findActionFormValidatorBean(
             String type)
    {
        // Throws ClassCastException if the bean found is a plain ActionFormBean, and returns null
        // when no key matches.
        return (ActionFormValidatorBean)findFormBean(type);
    }

    public boolean getFast()
    {
        return formBeans.getFast();
    }

    public void setFast(boolean fast)
    {
        formBeans.setFast(fast);
    }

    public ActionFormBean findFormBean(String name)
    {
        return (ActionFormBean)formBeans.get(name);
    }

    public String[] findFormBeans()
    {
        return (String[])formBeans.keySet().toArray(new String[formBeans.size()]);
    }

    public void removeFormBean(ActionFormBean formBean)
    {
        formBeans.remove(formBean.getName());
    }
}
