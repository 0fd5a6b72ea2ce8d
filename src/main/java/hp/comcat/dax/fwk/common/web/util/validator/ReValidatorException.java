package hp.comcat.dax.fwk.common.web.util.validator;

/** thrown when
 * <ul><li> an alias type has no type, message or value
 * <li> a form bean has no name or type</ul>
 */

public class ReValidatorException extends java.lang.Exception {
	public ReValidatorException() {
	}
	public ReValidatorException(String err) {
		super(err);
	}
}
