/*
 * Holds one parsed IndividualNotificationParty element: its id attribute, a single policy
 * reference and the list of notification addresses. ConfigNotificationData reads these after parse
 * to build an IndividualNotificationParty. It attaches the policy instance whose id matches the
 * reference.
 */
package hp.comcat.dax.fwk.common.notification.configuration;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class IndividualNotificationPartyElement extends NotificationElement {

    private String id = null;
    private String policyRef = null;
    private List addressList = new ArrayList();
    

    /**
     * Only the id attribute (case-insensitive match on id_ATTR) is read; any others are dropped.
     */
    @Override
    protected void processAttribute(Attribute attribute) {
        
        if (id_ATTR.equalsIgnoreCase(attribute.getQualifiedName()))
            id = getAttributeValue(attribute, id_ATTR);
        
    }
    
    @Override
    protected void processChildElement(Element element) {
        
        // The policy reference is taken from the first child element only;
        // if it is not a policy reference, the default policy is assigned.
        if (policyRef == null){
            
            // Later NotificationPolicyRef children are ignored once the first child has set
            // policyRef.
            policyRef = getElementValue(element, "NotificationPolicyRef");
            if (policyRef == null){
                policyRef = DEFAULT_POLICY_ID;
            }
        }
        
       
        // Each child is also tried as an address, so children "P1" (policy ref), "a@x", "b@x" give
        // policyRef "P1" and addresses [a@x, b@x].
        String address = getElementValue(element, "NotificationAddress");
        
        if (address != null){
            addressList.add(address);
        }
    }
    
    
    public String getId(){
        return id;
    }
    
    /**
     * The internal list is returned and handed unchanged to the live party's
     * addNotificationAddressList.
     */
    public List getNotificationAddressList(){
        return addressList;
    }
    
    public String getNotificationPolicyRef(){
        return policyRef;
    }
    
    
    /**
     * Debug dump listing name, id, policy ref and one addr line per address.
     */
    String toDebugStr(){
        StringBuffer sb = new StringBuffer("\nIndividualNotificationPartyElement============================================\n");
        
        sb.append("name=").append(getName()).append(";");
        sb.append("id=").append(getId()).append(";");
        sb.append("NotificationPolicyRef=").append(getNotificationPolicyRef()).append(";");
       
        for (int jj = 0; jj < addressList.size(); jj ++){
            sb.append("\naddr=").append((String)addressList.get(jj)).append(";");
        }
        
        sb.append("\nend IndividualNotificationPartyElement===============================================\n");
        return sb.toString();
     }

}
