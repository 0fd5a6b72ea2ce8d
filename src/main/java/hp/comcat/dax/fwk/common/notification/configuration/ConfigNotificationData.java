/*
 * Builds an in-memory notification configuration from XML and answers per-request questions about
 * recipients, channel, subject and sender. The constructor reads the XML text (from a file, or
 * from the database source when the file name is null) and parses each top-level element into an
 * element object, stored by id in one map per kind. From those maps it then builds live objects in
 * a fixed order: policy instances via reflection, then individual parties, then group parties.
 * Each stage looks up objects made by the stage before it. The lookup methods take a
 * NotificationRequest and find its Request element by type name. They pick the records for its
 * code and for "*", and collect addresses from parties whose policy accepts the request.
 */
package hp.comcat.dax.fwk.common.notification.configuration;

import hp.comcat.dax.fwk.common.notification.ErrorNotification;
import hp.comcat.dax.fwk.common.notification.NotificationRequest;
import hp.comcat.dax.fwk.common.notification.NotificationType;
import hp.comcat.dax.fwk.common.notification.service.GroupNotificationParty;
import hp.comcat.dax.fwk.common.notification.service.IndividualNotificationParty;
import hp.comcat.dax.fwk.common.notification.service.NotificationParty;
import hp.comcat.dax.fwk.common.notification.service.NotificationPolicy;
import hp.comcat.dax.fwk.common.util.logging.LogManager;
import hp.comcat.dax.fwk.common.util.logging.LoggerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

// this class use dom4j for parsing the Notification configuration.
public class ConfigNotificationData {

	private static final String NotificationClass_ELE = "NotificationClass";
	private static final String NotificationPolicy_ELE = "NotificationPolicy";

	private static final String GroupNotificationParty_ELE = "GroupNotificationParty";
	private static final String IndividualNotificationParty_ELE = "IndividualNotificationParty";
	private static final String Request_ELE = "Request";
	private static final String NEED_ALL_NOTIFICATION = "*";
	private static final String DEFAULT_INFO_RECIPIENT = "DefaultInfoRecipient";
	private static final String DEFAULT_WARNING_RECIPIENT = "DefaultWarningRecipient";
	private static final String DEFAULT_ERROR_RECIPIENT = "DefaultErrorRecipient";

	/**
	 * Request elements keyed by RequestElement.getType(); looked up with NotificationType.name(),
	 * so the two must match exactly.
	 */
	private Map requestMap = new HashMap();
	/**
	 * Policy definitions by id; read only when building policyInstanceMap.
	 */
	private Map policyMap = new HashMap();
	/**
	 * Group definitions by id; also looked up by the DefaultInfo/Warning/ErrorRecipient names in
	 * getConfigDefaultRecipients.
	 */
	private Map groupPartyMap = new HashMap();
	/**
	 * NotificationClass definitions by id, referenced from each policy's NotificationClassRef.
	 */
	private Map policyClassMap = new HashMap();
	
	// partyID vs NotificationPartyElement
	private Map individualPartyMap = new HashMap();
	/**
	 * Policy id to NotificationPolicy instance. It holds only policies whose class was found and
	 * instantiated.
	 */
	private Map policyInstanceMap = new HashMap();
	/**
	 * Party id to live party, shared by individuals and groups. The same id lookup in
	 * getPartyAddressList therefore resolves either kind, and a group whose id equals an
	 * individual's replaces it.
	 */
	private Map partyInstanceMap = new HashMap();
	
	
	/**
	 * XML text read from the file; it stays null if the read fails.
	 */
	private String configDataStr = null;

	private LoggerInfo logInfo = new LoggerInfo(ConfigNotificationData.class
			.getName());

	/**
	 * All parsing and object building happens here, so a constructed instance is complete or has
	 * only logged failures.
	 */
	private ConfigNotificationData(String fileName) {
		init(fileName);
	}

	// if the file name is null, then it will try to get the information from
	// the data base.
	public static ConfigNotificationData getInstance(String fileName) {
		// Each call re-reads and re-parses the configuration; nothing is cached between calls.
		return new ConfigNotificationData(fileName);
	}

	/**
	 * Merges addresses from the record for the request's code and then the "*" record. Duplicates
	 * are kept, so a party listed in both contributes its addresses twice. The result is never
	 * null; it is empty when no Request element or record matches.
	 */
	public List getNotificationAddressList(NotificationRequest nr) {
		List addrList = new ArrayList();

		List rrEleList = getConfigedRequestRecordData(nr);

		if (rrEleList != null && rrEleList.size() > 0) {

			for (int ii = 0; ii < rrEleList.size(); ii++) {
				RequestRecordElement rrEle = (RequestRecordElement) rrEleList
						.get(ii);
				List list = getAddress(rrEle, nr);
				if (list != null) {
					addrList.addAll(list);
				}

			}
			return addrList;
		}
		return addrList;
	}

	/**
	 * A null request gives null. Only the record for the exact code is consulted here, not the "*"
	 * record, so a request matched only by "*" has a null channel.
	 */
	public String getNotificationChannel(NotificationRequest nr) {
		String channel = null;
		if (nr != null) {

			RequestElement rEle = (RequestElement) requestMap.get(nr
					.getNotificationType().name());

			if (rEle != null) {

				RequestRecordElement nrRec = rEle.getRequestRecord(nr
						.getNotificationCode());

				if (nrRec != null) {

					channel = nrRec.getChannel();
				}
			}
		}
		return channel;
	}

	/**
	 * Unlike getNotificationChannel, a null request throws NullPointerException. A missing Request
	 * element gives null.
	 */
	public String getNotificationSubject(NotificationRequest nr) {
		String subject = null;

		RequestElement rEle = (RequestElement) requestMap.get(nr
				.getNotificationType().name());
		if (rEle != null) {
			subject = rEle.getSubject();
		}
		return subject;
	}

	/**
	 * Chooses a group named after the request's severity (see getDefaultRecipientType), then
	 * filters its members through their own policies. It gives an empty list when that group is
	 * not configured.
	 */
	public List getConfigDefaultRecipients(NotificationRequest nr) {

		List defaultRecipient = new ArrayList();

		String defaultType = getDefaultRecipientType(nr);

		GroupNotificationPartyElement gNpEle = (GroupNotificationPartyElement) groupPartyMap
				.get(defaultType);

		if (gNpEle != null) {

			defaultRecipient = getPartyAddressList(gNpEle
					.getIndividualInterestPartyList(), nr);
		}
		return defaultRecipient;
	}

    /**
     * Same lookup as getNotificationSubject; a null request throws, and an unconfigured type gives
     * null.
     */
    public String getConfigDefaultMailFrom(NotificationRequest nr) {
        String mailFrom = null;

        RequestElement rEle = (RequestElement) requestMap.get(nr
                .getNotificationType().name());

        if (rEle != null) {

            mailFrom = rEle.getMailFrom();

        }
        return mailFrom;
    }

	/**
	 * A null file name selects getConfigDataFromDB, which currently yields null. processData then
	 * receives null and any resulting parse exception is logged.
	 */
	protected void init(String fileName) {
		String inputStr;
		inputStr = (fileName == null) ? getConfigDataFromDB()
				: getConfigDataFromFile(fileName);
		processData(inputStr);
	}

	/**
	 * Dispatches each direct child of the root by case-insensitive name; unrecognised names are
	 * ignored. An exception while parsing one child is logged and that child is skipped, leaving
	 * the loop to continue. A later element with an already-seen id replaces the earlier one in
	 * its map.
	 */
	protected void processFirstLevelElements(Element rootEle) {

		String name = null;
		Element element = null;

		Iterator i = rootEle.elementIterator();

		while (i.hasNext()) {
			try {
				element = (Element) i.next();
				name = element.getQualifiedName();

				if (name.equalsIgnoreCase(Request_ELE)) {

					RequestElement r = new RequestElement();
					r.parse(element);
                    requestMap.put(r.getType(), r);
					continue;
				}

				if (name.equalsIgnoreCase(IndividualNotificationParty_ELE)) {

					IndividualNotificationPartyElement inp = new IndividualNotificationPartyElement();
					inp.parse(element);
					individualPartyMap.put(inp.getId(), inp);
					continue;
				}

				if (name.equalsIgnoreCase(GroupNotificationParty_ELE)) {

					GroupNotificationPartyElement gn = new GroupNotificationPartyElement();
					gn.parse(element);
					groupPartyMap.put(gn.getId(), gn);
					continue;
				}

				if (name.equalsIgnoreCase(NotificationPolicy_ELE)) {

					NotificationPolicyElement np = new NotificationPolicyElement();
					np.parse(element);

					policyMap.put(np.getId(), np);
					continue;
				}
				if (name.equalsIgnoreCase(NotificationClass_ELE)) {

					NotificationClassElement nc = new NotificationClassElement();
					nc.parse(element);
					policyClassMap.put(nc.getId(), nc);
					continue;

				}

			} catch (Exception e) {

				LogManager
						.error(
								logInfo,
								"processFirstLevelElements",
								"Colud not process the Notification configuration. eleName:"
										+ name, e);
			}

		}

		// policies must exist before the parties that refer to them
		initialPolicyInstance();

		initialInterestPartyInstance();

	}

	private void initialInterestPartyInstance() {

		// initial all the instance based on the defintion.
		initialIndividualPartyInstance();
		// Groups come after individuals because each group resolves its member ids in
		// partyInstanceMap.
		initialGroupPartyInstance();

	}

	/**
	 * Turns each individual definition into a live party. A policy ref with no built instance
	 * gives the party a null policy, and getPartyAddressList then never selects that party.
	 */
	private void initialIndividualPartyInstance() {

		Set iPartyIds = individualPartyMap.keySet();
		Iterator i = iPartyIds.iterator();

		while (i.hasNext()) {
			String id = (String) i.next();
			IndividualNotificationPartyElement iEle = (IndividualNotificationPartyElement) individualPartyMap
					.get(id);
	
			IndividualNotificationParty iParty = new IndividualNotificationParty();
			List addrList = iEle.getNotificationAddressList();
			iParty.addNotificationAddressList(addrList);
	
			// get the policy
			String policyRef = iEle.getNotificationPolicyRef();

			NotificationPolicy policy = (NotificationPolicy) policyInstanceMap
					.get(policyRef);
	
			iParty.setPartyID(iEle.getId());

			iParty.setNotificationPolicy(policy);
			partyInstanceMap.put(iParty.getPartyID(),iParty);
		}

	}

	/**
	 * Builds each group from its member ids. A member id not yet in partyInstanceMap adds null to
	 * the group.
	 */
	private void initialGroupPartyInstance() {
		Set gIds = groupPartyMap.keySet();
		Iterator i = gIds.iterator();
		
		while (i.hasNext()) {
			String gId = (String) i.next();
			GroupNotificationPartyElement gEle = (GroupNotificationPartyElement) groupPartyMap
					.get(gId);
			GroupNotificationParty gParty = new GroupNotificationParty();
	
			List iPartyRefs = gEle.getIndividualInterestPartyList();
	
			for (int ii = 0; ii < iPartyRefs.size(); ii++) {
				String iPartyId = (String) iPartyRefs.get(ii);
	
				NotificationParty np = (NotificationParty) partyInstanceMap.get(iPartyId);
				gParty.addNotificationParty(np);
			}
	
			// get the policy instance
			String policyRef = gEle.getNotificationPolicyRef();
			NotificationPolicy policy = 
				(NotificationPolicy) policyInstanceMap.get(policyRef);
	
			gParty.setPartyID(gEle.getId());
			gParty.setNotificationPolicy(policy);

			partyInstanceMap.put(gParty.getPartyID(),gParty);

		}
	
	}

	/**
	 * Only policies whose NotificationClassRef resolves to a class element are attempted. If
	 * loading or instantiating the class fails, the error is logged and the policy id is left out
	 * of policyInstanceMap, so parties referring to it get a null policy.
	 */
	private void initialPolicyInstance() {
		Set policyIds =  policyMap.keySet();
		Iterator i = policyIds.iterator();
	
		while (i.hasNext()) {
			String policyId = (String) i.next();
			NotificationPolicyElement npEle = 
				(NotificationPolicyElement)policyMap.get(policyId);
	
			// get the policy class
			String policyClassNameRef = npEle.getNotificationPolicyClassRef();
			NotificationClassElement policyClassEle = 
				(NotificationClassElement) policyClassMap.get(policyClassNameRef);
	
			// do the instance
			if (policyClassEle != null){
				try {
					// Class.newInstance needs an accessible no-argument constructor; a null class
					// name makes Class.forName throw, which is caught below.
					Class c = Class.forName(policyClassEle.getPolicyClassName());
		
					NotificationPolicy np = (NotificationPolicy) c.newInstance();
					np.addNotificationRules(npEle.getPolicyRules());
		
					policyInstanceMap.put(npEle.getId(),np);
		
				} catch (Exception e) {
					LogManager
					.error(
							logInfo,
							"initialPolicyInstance",
							"Coludn't create an instance of NotificationPolicy. className:"
									+ policyClassEle.getPolicyClassName(), e);
		
				}
			}
		}
	}


	/**
	 * The whole XML text is put into the error log on failure. A parse failure leaves every map
	 * empty and every lookup returning empty or null.
	 */
	protected void processData(String str) {

		Document doc = null;
		try {

			doc = DocumentHelper.parseText(str);
			Element root = doc.getRootElement();
			processFirstLevelElements(root);

		} catch (Exception e) {
			LogManager
					.error(logInfo, "processData",
							"Coludn't load notifiction configuration file. str:"
									+ str, e);

		}

	}

	/**
	 * The file is parsed once here only to be serialised back to text with asXML, then parsed
	 * again in processData. On failure the current configDataStr is returned, which is null on a
	 * fresh instance.
	 */
	protected String getConfigDataFromFile(String fileName) {

		SAXReader reader = new SAXReader();

		try {
			// external entities are not resolved
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document document = reader.read(fileName);
			configDataStr = document.asXML();

		} catch (Exception e) {

			LogManager.error(logInfo, "processData",
					"Coludn't read the notifiction configuration file. file:"
							+ fileName, e);
		}

		return configDataStr;
	}

	// no database source is available yet
	protected String getConfigDataFromDB() {
		return null;
	}

	/**
	 * A null record gives an empty list rather than null.
	 */
	private List getAddress(RequestRecordElement rrEle, NotificationRequest nr) {

		List addrList = new ArrayList();

		if (rrEle != null) {

			addrList = getAddress(rrEle.getGroupNotifictionPartyList(), rrEle
					.getIndividualNotificationPartyList(), nr);
		}

		return addrList;
	}

	/**
	 * Group-party addresses come before individual-party addresses in the result.
	 */
	private List getAddress(List gNotificationPartyList,
			List iNotificationPartyList, NotificationRequest nr) {

		List addrList = new ArrayList();

			List gAddrList = getPartyAddressList(gNotificationPartyList, nr);

			List iAddrList = getPartyAddressList(iNotificationPartyList, nr);

			addrList.addAll(gAddrList);
			addrList.addAll(iAddrList);

		return addrList;
	}

	/**
	 * A party id contributes addresses only if it has a live instance, that instance has a policy,
	 * and policy.shouldNotify(nr, party) is true. For example, with ids [A, B] where B has no
	 * policy, only A's addresses can appear. A null list gives an empty result.
	 */
	private List getPartyAddressList(List partyList, NotificationRequest nr) {
	
		List addressList = new ArrayList();
	
		if (partyList != null) {
			for (int ii = 0; ii < partyList.size(); ii++) {
	
				String partyId = (String) partyList.get(ii);
				NotificationParty np = (NotificationParty) partyInstanceMap.get(partyId);
	
				if (np != null) {
	
					NotificationPolicy policy = np.getNotificationPolicy();
					if (policy!= null){
	
						if (policy.shouldNotify(nr, np) )
						{
							List addrList = np.getNotificationAddressList();
							addressList.addAll(addrList);
						}
					}
	
				}
			}
		}
		return addressList;
	}

	/**
	 * For code "E100" this returns the "E100" record, then the "*" record; either one is skipped
	 * when absent. If the code is itself "*", the same record is added twice. An unknown type
	 * gives an empty list.
	 */
	private List getConfigedRequestRecordData(NotificationRequest nr) {

		// could be more than one request record: the specific one and the "*" one
		RequestRecordElement rrEle = null;
		List rrEleList = new ArrayList();

		RequestElement rEle = (RequestElement) requestMap.get(nr
				.getNotificationType().name());

		if (rEle != null) {

			rrEle = rEle.getRequestRecord(nr.getNotificationCode());
			System.out.println("Error code coming as "+nr.getNotificationCode());
			if (rrEle != null) {
				rrEleList.add(rrEle);
			}
			rrEle = rEle.getRequestRecord(NEED_ALL_NOTIFICATION);
			if (rrEle != null) {
				rrEleList.add(rrEle);
			}
		}

		return rrEleList;
	}

	// the recipient would be info or warning or error
	private String getDefaultRecipientType(NotificationRequest nr) {

		String type = DEFAULT_INFO_RECIPIENT;

		NotificationType nType = nr.getNotificationType();
		if (nType.compare(NotificationType.ERROR)) {

			ErrorNotification eN = (ErrorNotification) nr;
			String errLevel = eN.getNotificationLevel();

			type = ("WARNING"
					.equalsIgnoreCase(errLevel)) ? DEFAULT_WARNING_RECIPIENT
					: DEFAULT_ERROR_RECIPIENT;
		}

		return type;
	}

	/**
	 * Dumps every parsed definition map to standard output via each element's toDebugStr.
	 */
	private void printFinal() {

		pRequest();
		pPolicy();
		pIparty();
		pGparty();
		pPolicyClass();

		System.out.println("!!!!!!!! print out the result !!!!!!");
	}

	// used only for debugging.
	private void pRequest() {
		Set keys = requestMap.keySet();
		Iterator i = keys.iterator();

		while (i.hasNext()) {
			String rType = (String) i.next();

			RequestElement re = (RequestElement) requestMap.get(rType);

			System.out.println("request Type:" + rType + ", requestEle:"
					+ re.toDebugStr());

		}
	}

	/**
	 * Prints each policy definition; the iteration order is HashMap order.
	 */
	private void pPolicy() {
		Set keys = requestMap.keySet();
		Iterator i = keys.iterator();
		String key = null;

		keys = policyMap.keySet();
		i = keys.iterator();
		while (i.hasNext()) {
			key = (String) i.next();
			NotificationPolicyElement np = (NotificationPolicyElement) policyMap
					.get(key);
			if (np != null) {
				System.out.println("NotificationPolicy id:" + key
						+ ", NotificationPolicyElement:" + np.toDebugStr());
			} else {
				System.out.println("it is null");
			}

		}

	}

	/**
	 * Prints each individual party definition by id.
	 */
	private void pIparty() {
		Set keys = requestMap.keySet();
		Iterator i = keys.iterator();
		String key = null;

		keys = individualPartyMap.keySet();
		i = keys.iterator();
		while (i.hasNext()) {
			key = (String) i.next();
			IndividualNotificationPartyElement np = (IndividualNotificationPartyElement) individualPartyMap
					.get(key);
			System.out.println("IndividualNotificationParty id:" + key);

			if (np != null) {
				System.out.println("IndividualNotificationParty id:" + key
						+ ", IndividualNotificationPartyElementElement:"
						+ np.toDebugStr());
			} else {
				System.out.println("it is null");
			}

		}

	}

	/**
	 * Prints each group party definition by id.
	 */
	private void pGparty() {
		Set keys = requestMap.keySet();
		Iterator i = keys.iterator();
		String key = null;

		keys = groupPartyMap.keySet();
		i = keys.iterator();
		while (i.hasNext()) {
			key = (String) i.next();
			GroupNotificationPartyElement np = (GroupNotificationPartyElement) groupPartyMap
					.get(key);
			System.out.println("GroupNotificationParty id:" + key);

			if (np != null) {
				System.out.println("GroupNotificationParty id:" + key
						+ ", GroupNotificationPartyElement:" + np.toDebugStr());
			} else {
				System.out.println("it is null");
			}

		}

	}

	/**
	 * Prints each NotificationClass definition by id.
	 */
	private void pPolicyClass() {
		Set keys = requestMap.keySet();
		Iterator i = keys.iterator();
		String key = null;

		keys = policyClassMap.keySet();
		i = keys.iterator();
		while (i.hasNext()) {
			key = (String) i.next();
			NotificationClassElement np = (NotificationClassElement) policyClassMap
					.get(key);
			System.out.println("NotificationClass id:" + key);

			if (np != null) {
				System.out.println("NotificationClass id:" + key
						+ ", NotificationClass:" + np.toDebugStr());
			} else {
				System.out.println("it is null");
			}

		}

	}
}
