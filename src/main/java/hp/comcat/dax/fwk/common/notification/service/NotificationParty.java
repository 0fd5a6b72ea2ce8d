package hp.comcat.dax.fwk.common.notification.service;

import java.util.List;

/**
 * This class is used for a party (could be human,
 * application or subscriber channel) which is associated 
 * with a notification address list.
 */
public abstract class NotificationParty {
    private String partyID = null;
    // Specify Notification policy enforcement object. 
    private NotificationPolicy policy = null;

    /**
     * Set associated party ID. For example. a notification
     * list for an application (party). Additional
     * party could be human.
     * @param partyID
     * @see getPartyID()
     */
    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    /**
     * Get associated party ID.
     * @return
     * @see setPartyID(String partyID)
     */
    public String getPartyID() {
        return partyID;
    }

    /**
     * Set policy enforcement object
     * @param policy
     */
    public void setNotificationPolicy(NotificationPolicy policy) {
        this.policy = policy;
    }

    /**
     * Retrieve polcy enforcement object
     * @return
     */
    public NotificationPolicy getNotificationPolicy() {
        return policy;
    }

    /**
     * Method to be implemented by NotificationParty subclass
     * to retrieve associate notification names (like email addresses)
     * which is associated to the party-- like an applications
     * administrator.
     * @return
     */
    public abstract List getNotificationAddressList();
}
