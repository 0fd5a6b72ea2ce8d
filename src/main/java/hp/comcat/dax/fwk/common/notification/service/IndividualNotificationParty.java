/*
 * Holds one party's notification address strings in the form EndPointNotification parses. Null
 * single addresses are skipped, and no URL check is made despite the declared exception.
 */
package hp.comcat.dax.fwk.common.notification.service;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class IndividualNotificationParty extends NotificationParty
{
	List addressList = new ArrayList();
	public  void addNotificationAddress(String address) throws MalformedURLException
	{
		if (address != null)
		{
			addressList.add(address);
		}
	}
	
	/**
	 * Adds every element of the given list as it is, so nulls inside the list are kept, unlike
	 * addNotificationAddress.
	 */
	public void addNotificationAddressList(List addressList)
	{
		if (addressList != null)
		{
			this.addressList.addAll(addressList);
		}
	}
	
	public List getNotificationAddressList()
	{
		return addressList;
	}
}
