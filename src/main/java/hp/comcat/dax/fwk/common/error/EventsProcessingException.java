package hp.comcat.dax.fwk.common.error;

import hp.comcat.dax.fwk.common.error.util.CoronaExceptionInfo;

/**
 *
 * the superset of all processing exceptions
 * all the subclass for the rule engine and action engine should be the subclass of this
 *
 */
public class EventsProcessingException extends CoronaException {

    public EventsProcessingException(String msg) {
        super(msg);
    }

    public EventsProcessingException(CoronaExceptionInfo evfExceptionInfo,String msg) {
        super(evfExceptionInfo, msg);
    }

    public EventsProcessingException(Exception e,String msg) {
        super(e, msg);
    }

    public EventsProcessingException(Exception e) {
        super(e);
    }

    public EventsProcessingException(Throwable t) {
        super(t);
    }


}
