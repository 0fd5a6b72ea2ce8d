package hp.comcat.dax.fwk.common.notification.service;

import hp.comcat.dax.fwk.common.error.Severity;
import hp.comcat.dax.fwk.common.notification.NotificationRequest;
import hp.comcat.dax.fwk.common.notification.NotificationType;
import hp.comcat.dax.fwk.common.util.logging.LogManager;
import hp.comcat.dax.fwk.common.util.logging.LoggerInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultNotificationPolicyImpl implements NotificationPolicy
{
	private Map rules = new HashMap();

	
	public void addNotificationRule(String ruleName, String rule)
	{
		rules.put(ruleName, rule);
	}
	
	public Map getNotificationRules()
	{
		return rules;
	}
	
	/**
	 * Severity is checked first; the interval check, which queries the database, runs only when
	 * severity passes.
	 */
	public boolean shouldNotify(NotificationRequest nr,NotificationParty np)
	{
		boolean retVlu = false;
		retVlu = verifySeverity(nr);
		if (retVlu)
		{
			retVlu = verifyInterval(nr, np);
		}
		return retVlu;
	}
	
	/*
	 * If it is info type, or the error notification level is higher than the notification config level (per module), do not send
	 */
	protected boolean verifySeverity(NotificationRequest nr)
	{
		boolean retV = false;
		NotificationType nType = nr.getNotificationType();
		String ruleValue = (String)rules.get("Severity");
		// A missing, empty or INFO Severity rule lets every request through, info type included.
		if (ruleValue == null || ruleValue.length() == 0 || "INFO".equalsIgnoreCase(ruleValue))
		{
			retV = true;
		}
		else if (!nType.compare(NotificationType.INFO))
		{
			String level = nr.getNotificationLevel();
			Severity rSeverity = Severity.getSeverity(ruleValue);
			Severity lSeverity = Severity.getSeverity(level);
			// If either severity name has no match, nothing is sent; a level value of 2 against a
			// rule value of 3 is sent.
			if (lSeverity != null && rSeverity!=null && lSeverity.value() <=rSeverity.value())
				retV = true;
		}
		
		if (retV)
			LogManager.debug(new LoggerInfo(getClass().getName()), "verifySeverity", "^^^^^return value="+ retV 
					+",requestCd:"+nr.getNotificationCode()
					+ ",config level = "+ ruleValue);
		else
			LogManager.debug(new LoggerInfo(getClass().getName()), "verifySeverity", "^^^^^return value="+ retV 
					+",***NO NOTIFICATION***, requestCd:"+nr.getNotificationCode()
					+ ",config level = "+ ruleValue);
		return retV;
	}
	
	
	/*
	 * Send only if none of the party's addresses is in the list of addresses
	 * this notification was already sent to within the configured interval.
	 */
	protected boolean verifyInterval(NotificationRequest nr, NotificationParty np)
	{
		boolean retV = true;
		List sentAddrList = getSentOutAddrListFromDB(nr); 
		List notifAddrList = np.getNotificationAddressList();
		// If either list is null, the notification is sent.
		if (sentAddrList != null && notifAddrList != null)
		{
			String addr = null;
			int idx = 0;
			// Stops at the first address found in the sent list.
			while (retV && idx < notifAddrList.size())
			{
				addr = (String)notifAddrList.get(idx++);
				// Null or empty addresses never block sending.
				if (addr != null && addr.length() > 0 && sentAddrList.contains(addr))
				{
					//if the notification was sent recently to this address, do not send this notif. 
					retV = false; 
				}
			}
		}
		if (retV)
			LogManager.debug(new LoggerInfo(getClass().getName()), "verifyInterval", "^^^^return value="+ retV 
				+",requestCd:"+nr.getNotificationCode());
		else
			LogManager.debug(new LoggerInfo(getClass().getName()), "verifyInterval", "^^^^return value="+ retV 
				+",***NO NOTIFICATION-in interval range***, requestCd:"+nr.getNotificationCode());
		return retV;
	}
	

	
	/*
	 * Addresses this notification was already sent to, looked up with the
	 * "Interval" rule (0 if missing or not a number).
	 */
	public List  getSentOutAddrListFromDB(NotificationRequest nr)
	{
		String intervalStr = (String)rules.get("Interval");
		int interval = 0;
		if (intervalStr != null)
		{
			try {
				interval = Integer.parseInt(intervalStr);
				LogManager.debug(new LoggerInfo(getClass().getName()), "getSentOutAddrListFromDB", "^^^^^^^^^ interval:"+ interval);
			} catch (Exception e) {
				LogManager.error(new LoggerInfo(getClass().getName()), "getSentOutAddrListFromDB()", "convert interval - value:" + intervalStr, e);
			}
		}
		return NotificationDBUtil.getNotificationRecByRequestId(nr.getNotificationCode(), nr.getNotificationSubCode(), interval);
	}
	
	public void addNotificationRules(Map rules)
	{
		// Rules with names already present are overwritten.
		this.rules.putAll(rules);
	}

}
