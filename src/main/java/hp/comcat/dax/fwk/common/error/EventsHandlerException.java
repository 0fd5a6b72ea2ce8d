/*
 * Exception type for the event handler; each constructor hands its arguments unchanged to the
 * CoronaException constructor with the same parameters.
 */
package hp.comcat.dax.fwk.common.error;

import hp.comcat.dax.fwk.common.error.util.CoronaExceptionInfo;

/**
 * Thrown by the Event Handler
 *
 */
public class EventsHandlerException extends CoronaException {

    public EventsHandlerException(String msg) {
        super(msg);
    }

    public EventsHandlerException(CoronaExceptionInfo evfExceptionInfo,String msg) {
        super(evfExceptionInfo, msg);
    }

    public EventsHandlerException(Exception e,String msg) {
        super(e, msg);
    }

    public EventsHandlerException(Exception e) {
        super(e);    
    }


}
