/*
 * Collects several notification parties and keeps one flat list of all their addresses, built up
 * as each party is added.
 */
package hp.comcat.dax.fwk.common.notification.service;

import java.util.ArrayList;
import java.util.List;

public class GroupNotificationParty extends NotificationParty
{
	private List notificationPartyList = new ArrayList();
	private List addressList = new ArrayList();
	

	public void addNotificationParty(NotificationParty party)
	{
		if (party != null)
		{
			notificationPartyList.add(party);
			// Addresses are copied when the party is added, so addresses the party gains later do
			// not show up in the group's list.
			List addrList  = party.getNotificationAddressList();
			if (addrList != null && addrList.size() > 0)
				addressList.addAll(addrList);
		}
	}
	
	public List getNotificationPartyList()
	{
		return notificationPartyList;
	}
	
	public List getNotificationAddressList()
	{
		return addressList;
	}
}
