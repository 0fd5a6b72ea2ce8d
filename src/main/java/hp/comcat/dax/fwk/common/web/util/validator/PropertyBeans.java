/*
 * Registry of PropertyBean objects keyed by name, backed by a FastHashMap whose fast mode can be
 * switched on or off.
 */
package hp.comcat.dax.fwk.common.web.util.validator;

import org.apache.commons.collections.FastHashMap;

public class PropertyBeans
{
    
    protected FastHashMap propertyBeans;

    public PropertyBeans()
    {
        propertyBeans = new FastHashMap();
    }

    public boolean getFast()
    {
        return propertyBeans.getFast();
    }

    public void setFast(boolean fast)
    {
        // In fast mode reads skip locking and writes copy the map, which suits a registry that is
        // filled first and then only read.
        propertyBeans.setFast(fast);
    }

    public void addPropertyBean(PropertyBean propertyBean)
    {
        // A second bean with the same name replaces the first.
        propertyBeans.put(propertyBean.getName(), propertyBean);
    }

    public PropertyBean findPropertyBean(String name)
    {
        return (PropertyBean)propertyBeans.get(name);
    }

    public String[] findPropertyBeans()
    {
        return (String[])propertyBeans.keySet().toArray(new String[propertyBeans.size()]);
    }

    public void removePropertyBean(PropertyBean propertyBean)
    {
        propertyBeans.remove(propertyBean.getName());
    }
}
