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
            throw new ReValidatorException((new StringBuilder())
               .append("[#")
               .append(propertyBeans.propertyBeans.size() + 1)
               .append("] Cannot get name a property in form [")
               .append(getType())
               .append("]. Cause: no name attribute specified." )
               .toString());
        }
        if (propertyBean.getMessage() == null)
        {
            throw new ReValidatorException((new StringBuilder())
               .append("[#")
               .append(propertyBeans.propertyBeans.size() + 1)
               .append("] Cannot get error message for property [")
               .append(propertyBean.getName())
               .append("] in form [")
               .append(getType())
               .append("].")
               .append(" Cause: no message attribute specified if use zero or more than one")
                .append(" regexp alias.")

               .toString());
        }
        if (propertyBean.getRegexp() == null)
        {
            throw new ReValidatorException((new StringBuilder())
               .append("[#")
               .append(propertyBeans.propertyBeans.size() + 1)
               .append("] Cannot get regexp for property [")
                .append(propertyBean.getName())
               .append("] in form [")
                .append(getType())
               .append("]. Cause: no regexp attribute specified." )
               .toString());
        }
        propertyBeans.addPropertyBean(propertyBean);
    }

    public Enumeration propertyBeansElements()
    {
        return Collections.enumeration(propertyBeans.propertyBeans.values());
    }
}
