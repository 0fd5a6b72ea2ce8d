/*
 * Holds one parsed NotificationClass element: its id and the fully qualified NotificationPolicy
 * class name. ConfigNotificationData loads and instantiates that class for each policy that
 * references this id.
 */
package hp.comcat.dax.fwk.common.notification.configuration;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class NotificationClassElement extends NotificationElement {

    private String id = null;
    private String policyClassName = null;
    
    
    @Override
    protected void processAttribute(Attribute attribute) {
        
        // Only the id attribute is captured.
        if (id_ATTR.equalsIgnoreCase(attribute.getQualifiedName()))
            id = getAttributeValue(attribute, id_ATTR);
    }
    
    @Override
    protected void processChildElement(Element element) {
        
        // each child element overwrites the class name
        policyClassName = getElementValue(element,"className");
        
    }
    
    public String getId(){
        return id;
    }
    
    public String getPolicyClassName(){
        return policyClassName;
    }

    /**
     * Debug dump of name, id and class name.
     */
    String toDebugStr(){
        StringBuffer sb = new StringBuffer("\nNotificationClassElement======================\n");
        
        sb.append("name=").append(getName()).append(";");
        sb.append("id=").append(getId()).append(";");
        sb.append("policyClassName=").append(policyClassName).append(";");
        
        sb.append("\nend NotificationClassElement==========================================\n");
        return sb.toString();
     }
    

}
