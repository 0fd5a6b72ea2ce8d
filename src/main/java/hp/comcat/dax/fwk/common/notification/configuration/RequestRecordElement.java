/*
 * Holds one request record: an id and a channel read from attributes, plus two lists of party
 * references, one for individual and one for group parties, filled from matching child elements.
 * Element and attribute names match without regard to case.
 */
package hp.comcat.dax.fwk.common.notification.configuration;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class RequestRecordElement extends NotificationElement
{
	private String id = null;
	private String channel = null;
	private List iPartyList = new ArrayList();
	private List gPartyList = new ArrayList();
	public final static String channel_ATTR ="channel";
	
	protected void processAttribute(Attribute attribute)
	{
		// getName is the local name, so a namespace prefix on the attribute does not stop the
		// match.
		String aName = attribute.getName();
		if (id_ATTR.equalsIgnoreCase(aName))
			id = getAttributeValue(attribute, id_ATTR);
		else if (channel_ATTR.equalsIgnoreCase(aName))
			channel = getAttributeValue(attribute, channel_ATTR);
	}
	protected void processChildElement(Element element)
	{
		String eleName = element.getName();
		if (eleName.equalsIgnoreCase("IndividualNotificationPartyRef"))
		{
			assignValue(element,"IndividualNotificationPartyRef", iPartyList);
		}
		else if (eleName.equalsIgnoreCase("GroupNotificationPartyRef"))
		{
			assignValue(element, "GroupNotificationPartyRef", gPartyList);
		}
	}

	private void assignValue(Element element, String name, List partyList)
	{
		String inp  = getElementValue(element, name);
		// Only non-null values are kept, and repeats are not removed, so a party reference listed
		// twice appears twice.
		if (inp != null)
			partyList.add(inp);
	}
	public List getGroupNotifictionPartyList() {
		// Returns the live list, so a caller's changes affect this record.
		return gPartyList;
	}
	public List getIndividualNotificationPartyList() {
		return iPartyList;
	}
	public String getId() {
		return id;
	}
	
	public String getChannel()
	{
		return channel;
	}
	
    String toDebugStr() {
        StringBuffer sb = new StringBuffer();
        sb.append("\nRequestRecordElement============================================\n");
        sb.append("name=").append(getName()).append(";");
        sb.append("id=").append(getId()).append(";");
        // Individual parties are printed before group parties, each in the order they were added.
        for (int ii=0; ii<iPartyList.size(); ii++)
        	sb.append("\niParty=").append((String)iPartyList.get(ii)).append(";");
        for (int jj=0; jj<gPartyList.size(); jj++)
        	sb.append("\ngParty=").append((String)gPartyList.get(jj)).append(";");
        sb.append("\nend RequestRecordElement ===============================================\n");
        return sb.toString();
      }
}
