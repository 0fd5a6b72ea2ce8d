/*
 * Extends the Struts form bean with a set of PropertyBean entries, each checked before it is
 * stored. addPropertyBeans rejects a bean that lacks a name, message or regexp by throwing
 * ReValidatorException; propertyBeansElements then enumerates what was stored.
 */
package hp.comcat.dax.fwk.common.web.util.validator;

import java.util.Collections;
import java.util.Enumeration;

import org.apache.struts.action.ActionFormBean;

public class ActionFormValidatorBean extends ActionFormBean
{

    protected PropertyBeans propertyBeans = new PropertyBeans();

    public void addPropertyBeans(PropertyBean propertyBean)
            throws ReValidatorException
    {
        if (propertyBean.getName() == null)
        {
            // The [#n] tag is the position the rejected bean would have taken, which is the
            // current count plus one.
            throw new ReValidatorException("[#" + (propertyBeans.propertyBeans.size() + 1)
               + "] Cannot get name a property in form [" + getType()
               + "]. Cause: no name attribute specified.");
        }
        if (propertyBean.getMessage() == null)
        {
            throw new ReValidatorException("[#" + (propertyBeans.propertyBeans.size() + 1)
               + "] Cannot get error message for property [" + propertyBean.getName()
               + "] in form [" + getType() + "]."
               + " Cause: no message attribute specified if use zero or more than one"
               + " regexp alias.");
        }
        if (propertyBean.getRegexp() == null)
        {
            throw new ReValidatorException("[#" + (propertyBeans.propertyBeans.size() + 1)
               + "] Cannot get regexp for property [" + propertyBean.getName()
               + "] in form [" + getType()
               + "]. Cause: no regexp attribute specified.");
        }
        propertyBeans.addPropertyBean(propertyBean);
    }

    public Enumeration propertyBeansElements()
    {
        // Enumeration order follows the values() order of the inner propertyBeans collection, not
        // the order in which beans were added.
        return Collections.enumeration(propertyBeans.propertyBeans.values());
    }
}
