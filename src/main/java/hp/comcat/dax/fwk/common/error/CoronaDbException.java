/*
 * Subclass of CoronaBaseException whose three constructors forward a message, a cause, or both,
 * unchanged, to the matching superclass constructor.
 */
package hp.comcat.dax.fwk.common.error;

public class CoronaDbException extends CoronaBaseException {
    public CoronaDbException(String msg) {
        super(msg);
    }

    public CoronaDbException(Exception e, String msg) {
        super(e, msg);
    }

    public CoronaDbException(Exception e) {
        super(e);
    }

}
