/*
 * parseFile reads the path from the rulemappingpath system property on every call, loads the file
 * with XMLIOTool and copies the root's child texts into a RuleMappingDOM. It then adds one
 * FieldBean for each rule inside each field. Any failure, such as an unset property, a missing
 * root or a non-numeric count, becomes a FatalValidationException naming the path and the bean id.
 * The constructor's bean id is used only in that message, and the DOM's id comes from the file.
 */
package hp.comcat.dax.fwk.common.util;

import hp.comcat.dax.fwk.common.error.FatalValidationException;

import java.io.File;
import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * Reads the rule mapping file named by -Drulemappingpath:
 * <pre>
 * &lt;rule-mapping id="BEAN_ID"&gt;
 *   &lt;file-type&gt;TEXT&lt;/file-type&gt; &lt;input-file-encoding&gt;, &lt;max-no-of-fields&gt;, &lt;delimiter&gt;,
 *   &lt;reject-condition&gt;, &lt;message&gt;, &lt;subject&gt;, &lt;email-id&gt; (comma list),
 *   &lt;input-file&gt;, &lt;output-file&gt;, &lt;error-file&gt;
 *   &lt;field position="1" name="SKU"&gt;&lt;rule name="MAXLENGTH" max="10"/&gt;...&lt;/field&gt;
 * &lt;/rule-mapping&gt;
 * </pre>
 * Field positions start at 1; a rule's other attributes are its parameters.
 */
public class RuleMappingXMLParser {
	private String m_beanId;

	public RuleMappingXMLParser(String p_beanId) {
		m_beanId = p_beanId;
	}

	public RuleMappingDOM parseFile() throws FatalValidationException {
		// When the property is unset, path is null and new File(null) throws a
		// NullPointerException, which the catch below reports.
		String path = System.getProperty("rulemappingpath");
		try {
			// selectSingleNode gives null when the root element is not rule-mapping, so the next
			// line fails and is reported.
			Element root = (Element) XMLIOTool.input(new File(path)).selectSingleNode("rule-mapping");
			RuleMappingDOM dom = new RuleMappingDOM();
			dom.setBeanId(root.attributeValue("id"));
			dom.setFileType(root.elementTextTrim("file-type"));
			dom.setInputFileEncodingType(root.elementTextTrim("input-file-encoding"));
			// A missing element gives null, and parseInt(null) throws a NumberFormatException.
			dom.setMaxNoOfFields(Integer.parseInt(root.elementTextTrim("max-no-of-fields")));
			// elementText rather than elementTextTrim keeps a whitespace delimiter intact.
			dom.setDelimiter(root.elementText("delimiter"));
			dom.setRejectCondition(root.elementTextTrim("reject-condition"));
			dom.setMessage(root.elementTextTrim("message"));
			dom.setSubject(root.elementTextTrim("subject"));
			dom.setEmailId(root.elementTextTrim("email-id"));
			dom.setInputFileName(root.elementTextTrim("input-file"));
			dom.setOutputFileName(root.elementTextTrim("output-file"));
			dom.setErrorFileName(root.elementTextTrim("error-file"));
			for (Iterator f = root.elementIterator("field"); f.hasNext();) {
				Element field = (Element) f.next();
				// A field with no rule elements adds nothing.
				for (Iterator r = field.elementIterator("rule"); r.hasNext();) {
					Element rule = (Element) r.next();
					FieldBean bean = new FieldBean();
					// Position and name are copied into each bean, so a field with two rules gives
					// two beans with the same position.
					bean.setPosition(Integer.parseInt(field.attributeValue("position")));
					bean.setFieldName(field.attributeValue("name"));
					bean.setRuleName(rule.attributeValue("name"));
					// Every attribute of the rule is copied, including name. For example, rule
					// name="MAXLENGTH" max="10" adds both name and max.
					for (Iterator a = rule.attributeIterator(); a.hasNext();) {
						Attribute attr = (Attribute) a.next();
						bean.addAttribute(attr.getName(), attr.getValue());
					}
					dom.getFields().add(bean);
				}
			}
			return dom;
		} catch (Exception e) {
			throw new FatalValidationException("FATAL: Failed to read the rule mapping " + path + " for bean "
					+ m_beanId, e);
		}
	}
}
