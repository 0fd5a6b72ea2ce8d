package hp.comcat.dax.fwk.common.error.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Reads an XML error string (as a database procedure reports an error) into a map of its
 * elements: element name to trimmed text.
 */
public class XmlErrorStringParser {
	private Document fDocument;

	public XmlErrorStringParser(String xml) throws DocumentException {
		fDocument = DocumentHelper.parseText(xml);
	}

	public Map getElements() {
		Map elements = new HashMap();
		addElements(fDocument.getRootElement(), elements);
		return elements;
	}

	private void addElements(Element element, Map elements) {
		if (element.elements().isEmpty()) {
			elements.put(element.getName(), element.getTextTrim());
		}
		for (Iterator it = element.elementIterator(); it.hasNext();) {
			addElements((Element) it.next(), elements);
		}
	}
}
