/*
 * Exception type for failed saves, built on CoronaBaseException with message, cause and
 * message-plus-cause constructors.
 */
package hp.comcat.dax.fwk.common.error;

import hp.comcat.dax.fwk.common.error.util.CoronaExceptionInfo;

/**
 * Thrown when saving data fails.
 *
 */
public class EventsSaveDataException extends CoronaBaseException {

    public EventsSaveDataException(String msg) {
        super(msg);
    }

    public EventsSaveDataException(CoronaExceptionInfo evfExceptionInfo,String msg) {
        super(msg);
    }

    public EventsSaveDataException(Exception e,String msg) {
        super(e, msg);
    }

    public EventsSaveDataException(Exception e) {
        super(e);    
    }

    /**
     * Used only when the argument's static type is Throwable or an Error; an Exception argument
     * binds to the Exception overloads instead.
     */
    public EventsSaveDataException(Throwable t, String msg) {
        super(t, msg);
    }

    public EventsSaveDataException(Throwable t) {
        super(t);    
    }


}
