package hp.comcat.dax.fwk.common.notification.service;

import hp.comcat.dax.fwk.common.notification.NotificationRequest;

import java.util.Map;

/**
 * This class is to enforce notification policy for notifications. This class will be used 
 * with {@link NotificationParty} to control when a notification for a party will be  
 * delivered ..
 **/
public interface NotificationPolicy {
    
    public void addNotificationRules(Map rules);
    
    /**
     * Set notification rule on the notification policy instance. 
     * If a rule name (key) already exists it value will be overwritten
     * by the most recent action. Null rule name or rule value will 
     * be ignored.
     * @param ruleName
     * @param ruleValue
     */
    public void addNotificationRule(String ruleName, String ruleValue);

    /**
     * Retrieves notification rules from the policy instane.
     * @return 
     */
     public Map getNotificationRules();    
    
    /**
     * Business interface where implementation of this interface 
     * needs to decide whether or not a notification could be sent
     * out for a party. Business rules should be defiened inside the 
     * implementation and could access the policy rule stored inside 
     * the policy instance.
     * 
     * @param notification
     * @param party
     * @return true if party qualifies to receive notification per 
     * business constrains and false otherwise.
     * 
     */
    public boolean shouldNotify(NotificationRequest notification, NotificationParty party);
    
    
}
