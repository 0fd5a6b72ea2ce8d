/*
 * Exception type for failed updates, built on CoronaBaseException; its constructors take a
 * message, an Exception cause, or both, and pass them to the superclass.
 */
package hp.comcat.dax.fwk.common.error;

import hp.comcat.dax.fwk.common.error.util.CoronaExceptionInfo;

/**
 * Thrown when updating data fails.
 *
 */
public class EventsUpdateDataException extends CoronaBaseException {

    public EventsUpdateDataException(String msg) {
        super(msg);
    }

    public EventsUpdateDataException(CoronaExceptionInfo evfExceptionInfo,String msg) {
        super(msg);
    }

    public EventsUpdateDataException(Exception e,String msg) {
        super(e, msg);
    }

    public EventsUpdateDataException(Exception e) {
        super(e);    
    }


}
