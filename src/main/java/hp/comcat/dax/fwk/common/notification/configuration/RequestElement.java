/*
 * Holds one notification request read from an XML element: a type attribute, a subject and a
 * sender address taken from child element text, and a map of nested request records. Each
 * ErrorRequest or InfoRequest child is parsed into its own RequestRecordElement and stored under
 * that record's id, so callers look records up by id through getRequestRecord.
 */
package hp.comcat.dax.fwk.common.notification.configuration;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class RequestElement extends NotificationElement
{
	private static final String TYPE ="type";
	private static final String SUBJECT ="subject";
	private static final String MAILFROM ="mailFrom";
	private static final String ERROR_REQUEST = "ErrorRequest";
	private static final String INFO_REQUEST = "InfoRequest";
	private String type = null;
	private String subject = null;
	private String mailFrom = null;
	private Map requestRecMap= new HashMap();
	
	protected void processAttribute(Attribute attribute)
	{
		// The match is on the qualified name, which keeps any namespace prefix, so a prefixed type
		// attribute is not picked up; case is ignored.
		if (TYPE.equalsIgnoreCase(attribute.getQualifiedName()))
			type = getAttributeValue(attribute, TYPE);
	}
	protected void processChildElement(Element childElement)
	{
		String childEleName = childElement.getQualifiedName();
		if (childEleName.equalsIgnoreCase(SUBJECT))
		{
			subject = childElement.getTextTrim();
		}
		else if (childEleName.equalsIgnoreCase(MAILFROM))
		{
			mailFrom = childElement.getTextTrim();
		}
		else if (childEleName.equalsIgnoreCase(ERROR_REQUEST) || childEleName.equalsIgnoreCase(INFO_REQUEST))
		{
			RequestRecordElement rre = new RequestRecordElement();
			rre.parse(childElement);
			// A later record with the same id replaces the earlier one, and if getId returns null
			// the record goes under a null key, which HashMap allows.
			requestRecMap.put(rre.getId(), rre);
		}
	}
	
	public String getType() {
		return type;
	}

	public String getSubject() {
		return subject;
	}

	public Map getRequestRecords()
	{
		// Returns the live map, so changes a caller makes show up in this element.
		return requestRecMap;
	}

	public String getMailFrom()
	{
		return mailFrom;
	}


	public RequestRecordElement getRequestRecord(String requestId)
	{
		return (RequestRecordElement)requestRecMap.get(requestId);
	}
	
    String toDebugStr() {
        StringBuffer sb = new StringBuffer();
        sb.append("\nRequestElement=============================\n");
        sb.append("name=").append(getName()).append(";");
        sb.append("type=").append(getType()).append(";");
        sb.append("subject=").append(getSubject()).append(";");
        
        Map m = getRequestRecords();
        Set set = m.keySet();
        // Records are printed in the map's iteration order, which HashMap does not fix.
        for (Iterator i = set.iterator(); i.hasNext();) {
          String k = (String)i.next();
          RequestRecordElement rr = (RequestRecordElement)m.get(k);
          sb.append("RequestRecordElement=").append(rr.toDebugStr()).append(";");
        }
        sb.append("\nend RequestElement ===============================================\n"); 
        
       
        return sb.toString();
      }
}
