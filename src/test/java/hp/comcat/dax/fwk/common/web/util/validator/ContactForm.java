/*
 * Struts form whose three String properties ReValidatorTest fills and validates; being Strings,
 * malformed input such as "ab-1" reaches the rules as typed.
 */
package hp.comcat.dax.fwk.common.web.util.validator;

import org.apache.struts.action.ActionForm;

/** The form of the test's form-rules.xml. */
public class ContactForm extends ActionForm {
	private String email;
	private String sku;
	private String quantity;

	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getSku() { return sku; }
	public void setSku(String sku) { this.sku = sku; }
	public String getQuantity() { return quantity; }
	public void setQuantity(String quantity) { this.quantity = quantity; }
}
