/*
 * Creates BeanUtils dynamic beans whose properties are defined at runtime from name and type
 * pairs; because both constructors are private, newBean is the only way to get an instance.
 */
package hp.comcat.dax.fwk.common.db.dax;

import org.apache.commons.beanutils.BasicDynaBean;
import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.DynaProperty;

public class DaxDataBeanDynamic extends BasicDynaBean {
    public static DaxDataBeanDynamic newBean(String bean_class_id,
            Object[][] properties) {
        DynaProperty[] props = new DynaProperty[properties.length];
        for (int i = 0; i < props.length; i++) {
            // Each properties row must hold a String name at index 0 and a Class at index 1,
            // otherwise the casts fail.
            props[i] = new DynaProperty((String) properties[i][0],
                    (Class) properties[i][1]);
        }
        BasicDynaClass dyna_cls = new BasicDynaClass(bean_class_id, null,
                                      props);
        DaxDataBeanDynamic bean = new DaxDataBeanDynamic(dyna_cls);
        return bean;
    }

    private DaxDataBeanDynamic() {
        super(null);
    }

    private DaxDataBeanDynamic(BasicDynaClass cls) {
        super(cls);
    }
}
