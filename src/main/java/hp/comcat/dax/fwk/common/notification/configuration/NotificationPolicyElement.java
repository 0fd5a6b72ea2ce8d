/*
 * Holds one parsed NotificationPolicy element: its id, the id of the NotificationClass to
 * instantiate, and its rule name/value pairs. ConfigNotificationData resolves the class ref to a
 * class name, creates the policy by reflection, and passes the rule map to addNotificationRules.
 * Only children named "rule" or "NotificationClassRef", compared case-insensitively, are used;
 * others are ignored.
 */
package hp.comcat.dax.fwk.common.notification.configuration;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class NotificationPolicyElement extends NotificationElement{

    private String id = null;
    private String policyClassRef = null;
    
    // policy rule elemnt looks like <rule name= value=>, so we can have
    // one Map instance for this.
    private Map policyRuleMap = new HashMap();

    
    
    /**
     * Only the id attribute is kept.
     */
    @Override
    protected void processAttribute(Attribute attribute) {
        if (id_ATTR.equalsIgnoreCase(attribute.getQualifiedName()))
            id = getAttributeValue(attribute, id_ATTR);
    }
    
    @Override
    protected void processChildElement(Element element) {

        // this could be the one of these two. There could be mulitple <rule> elements
        // whereas only on <NotificationClassRef> element 
        String eleName = element.getName();
        
        // A later NotificationClassRef child overwrites an earlier one; rule children accumulate.
        if (eleName != null){
            if (eleName.equalsIgnoreCase("rule")){
                processRuleElement(element);
            }else if (eleName.equalsIgnoreCase("NotificationClassRef")){
                policyClassRef = getElementValue(element, "NotificationClassRef" );
            }
        }
        
    }

    /**
     * A rule missing either the name or the value attribute is dropped silently. A repeated name
     * keeps the last value, so rules "level=ERROR" then "level=WARNING" leave level mapped to
     * WARNING.
     */
    private void processRuleElement(Element element){
        
        String name = element.attributeValue("name");
        String value = element.attributeValue("value");
        if (name != null && value != null){
            policyRuleMap.put(name, value);
        }
    }
    
    /**
     * Returns the live internal map, which is passed as-is to
     * NotificationPolicy.addNotificationRules.
     */
    public Map getPolicyRules(){
        return policyRuleMap;
    }
    
    public String  getNotificationPolicyClassRef(){
        return policyClassRef;
    }
    
    public String getId(){
        return id;
    }
    
    /**
     * Debug dump of name, id, class ref and each rule; rule order follows HashMap iteration, not
     * document order.
     */
    String toDebugStr(){
        
        StringBuffer sb = new StringBuffer("\n ========================== NotificationPolicyElement");
        
        sb.append("name=").append(getName()).append(";");
        sb.append("id=").append(getId()).append(";");
        sb.append("policyClassRef=").append(getNotificationPolicyClassRef()).append(";");
        
        Map m = getPolicyRules();
        Set set = m.keySet();
        Iterator i = set.iterator();
        
        while( i.hasNext()){
           String k = (String )i.next();
           String v = (String) m.get(k);
           sb.append("\nrule=").append(k).append(",value=").append(v).append(";");
        }
       
        sb.append("end NotificationPolicyElement ===============================================");
    
        return sb.toString();
    }
    
}
