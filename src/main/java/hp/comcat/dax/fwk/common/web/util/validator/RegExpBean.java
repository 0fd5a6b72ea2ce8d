package hp.comcat.dax.fwk.common.web.util.validator;

import java.io.Serializable;

/**
 * A named regular expression of form-rules.xml: its type, its value and the message shown when
 * a field does not match it.
 */
public class RegExpBean implements Serializable {
	private String type;
	private String value;
	private String message;

	public RegExpBean() {
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
